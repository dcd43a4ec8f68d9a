package model;

/**
 * The key of a company category from URL_getcompnaycategoiry; the category spinner shows the names
 * in the same order.
 */
public class countrymodal {

    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "countrymodal{id=" + id + "}";
    }
}

// Part of the stand-in server (see StandInServer): customer insight, the business report (today,
// trend, testimonials, the industry news feed) and the customers' ratings, all computed from the
// stored appointments, customers, posts and ratings. Customers rate an appointment on the rating
// page ("rate"), as they would on the service's web site.
package server;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static server.StandInServer.STAMP;
import static server.StandInServer.html;

import server.StandInServer.Json;
import server.Store.Account;
import server.Store.Appointment;
import server.Store.Company;
import server.Store.Customer;
import server.Store.Post;
import server.Store.PostComment;
import server.Store.PostLike;
import server.Store.Rating;

public class InsightApi {

    static final DateTimeFormatter US_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);
    static final DateTimeFormatter LONG_DATE = DateTimeFormatter.ofPattern("MMMM dd, yyyy", Locale.US);
    static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd H:mm", Locale.US);
    static final DateTimeFormatter DISPLAY = DateTimeFormatter.ofPattern("MMM dd, yyyy hh:mm a", Locale.US);
    static final DateTimeFormatter MONTH_KEY = DateTimeFormatter.ofPattern("MM-yyyy", Locale.US);

    private final Store store;

    public InsightApi(StandInServer server) {
        this.store = server.store;
        server.route("URL_get_userinfo", this::userInfo);
        server.route("URLadd_expert_user_favorite", this::favorite);
        server.route("URL_get_expert_report", this::report);
        server.route("URL_testimonial", this::testimonials);
        server.route("URL_RATING", this::ratings);
        server.route("rate", this::rate);
        server.route("feed/", this::feed);
        server.route("feed/article", this::article);
    }

    /** The customers each expert marked as favourite ("expert_id/customer_id"). */
    private final Set<String> favorites = new HashSet<>();

    // ---- customer insight

    Object userInfo(Map<String, String> p) {
        String expertId = p.getOrDefault("expert_id", "");
        Customer c = store.customer(p.getOrDefault("customer_id", ""));
        Account expert = store.account(expertId);
        if (c == null || expert == null || !c.companyId.equals(expert.companyId)) {
            return Json.obj("error", true, "error_msg", "Customer not found.");
        }
        BigDecimal spent = BigDecimal.ZERO;
        LocalDate lastBooking = null;
        Map<String, Integer> used = new LinkedHashMap<>();
        List<Object> ratings = new ArrayList<>();
        List<Object> news = new ArrayList<>();
        synchronized (store) {
            for (Appointment a : store.appointments) {
                if (!booked(a) || !a.expertId.equals(expertId) || !a.customerId.equals(c.id) || !past(a)) continue;
                spent = spent.add(money(a.cost));
                if (lastBooking == null || a.date.isAfter(lastBooking)) lastBooking = a.date;
                used.merge(a.serviceName, 1, Integer::sum);
            }
            for (Rating r : store.ratings) {
                Appointment a = store.appointment(r.appointmentId);
                if (a == null || !a.expertId.equals(expertId) || !a.customerId.equals(c.id)) continue;
                ratings.add(Json.obj("id", r.id, "expert_id", expertId, "rated_by", c.id, "appointment_id", a.id,
                        "rating", String.valueOf(r.stars), "comment", r.comment, "created", r.created.format(STAMP),
                        "active", "1", "appointment_name", a.serviceName,
                        "expert_name", expert.fullName(), "expert_profile_photo", ""));
            }
            for (Post post : store.posts) {
                if (post.expertId.equals(expertId) && post.published() && engaged(post, c)) {
                    news.add(Json.obj("id", post.id, "type", post.type, "short_description", post.description,
                            "image_name", post.imageUrl, "youtube_url", post.youtubeUrl,
                            "sound_cloud_url", post.soundcloudUrl, "publish_time", time(post).format(MINUTES)));
                }
            }
        }
        List<Object> service = new ArrayList<>();
        used.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue())
                .forEach(e -> service.add(Json.obj("name", e.getKey(), "used", e.getValue())));
        String phone = c.phoneCountryCode.isEmpty() ? c.contactNumber : c.phoneCountryCode + " " + c.contactNumber;
        return Json.obj("data", Json.obj("name", c.name, "last_name", c.lastName, "contact_number", phone,
                "sex", "", "image", c.profilePicture, "join_date", c.joinDate.format(US_DATE),
                "is_favorite", favorites.contains(expertId + "/" + c.id) ? "1" : "0", "birthdate", "",
                "total_spent", plain(spent), "login_facebook", "0",
                "last_booking_date", lastBooking == null ? "" : lastBooking.format(LONG_DATE),
                "news", news, "ratings", ratings, "service", service));
    }

    /** Whether the customer liked (by name) or commented on the post. */
    private static boolean engaged(Post post, Customer c) {
        for (PostLike l : post.likes)
            if (l.firstName.equalsIgnoreCase(c.name) && l.lastName.equalsIgnoreCase(c.lastName)) return true;
        for (PostComment m : post.comments)
            if (!"expert".equals(m.type) && c.id.equals(m.userId)) return true;
        return false;
    }

    Object favorite(Map<String, String> p) {
        Customer c = store.customer(p.getOrDefault("customer_id", ""));
        if (c == null || store.account(p.getOrDefault("expert_id", "")) == null) {
            return Json.obj("error", true, "error_msg", "Customer not found.");
        }
        synchronized (favorites) {
            favorites.add(p.get("expert_id") + "/" + c.id);
        }
        return Json.obj("error", false, "error_msg", c.name + " is now one of your favourite customers.");
    }

    // ---- the business report

    Object report(Map<String, String> p) {
        String expertId = p.getOrDefault("expert_id", "");
        if (store.account(expertId) == null) return Json.obj("error", true, "error_msg", "No such user.");
        if ("trend".equals(p.get("type"))) return trend(expertId, p);
        LocalDate today = LocalDate.now();
        Map<String, Object> data = bucket(expertId, today, today, false);
        data.put("tips", tips(expertId, data));
        return Json.obj("data", data);
    }

    /** Buckets of the given month (days "1".."n", weeks, and the months of its year up to it). */
    private Object trend(String expertId, Map<String, String> p) {
        YearMonth month;
        try {
            month = YearMonth.of(Integer.parseInt(p.getOrDefault("year", "")), Integer.parseInt(p.getOrDefault("month", "")));
        } catch (Exception e) {
            return Json.obj("error", true, "error_msg", "Please give the month and year.");
        }
        Map<String, Object> day = new LinkedHashMap<>(), week = new LinkedHashMap<>(), months = new LinkedHashMap<>();
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            day.put(String.valueOf(d), bucket(expertId, month.atDay(d), month.atDay(d), true));
        }
        for (int w = 0; w * 7 < month.lengthOfMonth(); w++) {
            LocalDate from = month.atDay(w * 7 + 1);
            week.put("Week " + (w + 1), bucket(expertId, from, min(from.plusDays(6), month.atEndOfMonth()), true));
        }
        for (int m = 1; m <= month.getMonthValue(); m++) {
            YearMonth ym = YearMonth.of(month.getYear(), m);
            months.put(ym.format(MONTH_KEY), bucket(expertId, ym.atDay(1), ym.atEndOfMonth(), true));
        }
        return Json.obj("data", Json.obj("day", day, "week", week, "month", months));
    }

    /** The expert's bookings from..to (inclusive): counts by payment type, free minutes, revenue, customers, posts. */
    private Map<String, Object> bucket(String expertId, LocalDate from, LocalDate to, boolean withPosts) {
        int count = 0, prepaid = 0, payLater = 0, free = 0;
        long freeMinutes = 0;
        BigDecimal revenue = BigDecimal.ZERO;
        Set<String> customers = new HashSet<>();
        Map<String, LocalDate> firstVisit = new HashMap<>();
        List<Object> posts = new ArrayList<>();
        synchronized (store) {
            for (Appointment a : store.appointments) {
                if (!booked(a) || !a.expertId.equals(expertId)) continue;
                firstVisit.merge(a.customerId, a.date, (x, y) -> x.isBefore(y) ? x : y);
                if (a.date.isBefore(from) || a.date.isAfter(to)) continue;
                count++;
                revenue = revenue.add(money(a.cost));
                customers.add(a.customerId);
                if (a.serviceType.equals("1")) {
                    free++;
                    freeMinutes += java.time.Duration.between(a.start, a.end).toMinutes();
                } else if (a.serviceType.equals("2")) {
                    prepaid++;
                } else {
                    payLater++;
                }
            }
            if (withPosts) {
                Account expert = store.account(expertId);
                Company company = store.company(expert.companyId);
                for (Post post : store.posts) {
                    LocalDate d = time(post).toLocalDate();
                    if (!post.expertId.equals(expertId) || !post.published() || d.isBefore(from) || d.isAfter(to)) continue;
                    posts.add(Json.obj("company_id", company.id, "company_name", company.name, "company_img", "",
                            "display_date", time(post).format(DISPLAY), "image", post.imageUrl, "news_id", post.id,
                            "news_title", post.description, "news_type", post.type,
                            "publish_time", time(post).format(STAMP),
                            "publish_time_eastern", time(post).atZone(ZoneId.systemDefault())
                                    .withZoneSameInstant(ZoneId.of("America/New_York")).format(STAMP),
                            "share_url", "", "short_description", post.description,
                            "sound_cloud_link", post.soundcloudUrl,
                            "total_comment_count", String.valueOf(post.comments.size()),
                            "total_like_count", String.valueOf(post.likes.size()), "youtube_link", post.youtubeUrl));
                }
            }
        }
        int newCustomers = 0;
        for (String id : customers) {
            LocalDate first = firstVisit.get(id);
            if (!first.isBefore(from) && !first.isAfter(to)) newCustomers++;
        }
        Map<String, Object> b = Json.obj("booking_count", String.valueOf(count), "free_minutes", String.valueOf(freeMinutes),
                "pre_paid", String.valueOf(prepaid), "pay_later", String.valueOf(payLater), "free", String.valueOf(free),
                "revenue", revenue.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        if (withPosts) {
            b.put("requested_customer", String.valueOf(customers.size()));
            b.put("new_customer", String.valueOf(newCustomers));
            b.put("social_post", posts);
        }
        return b;
    }

    /** Tips for the day, from today's figures, the expert's ratings and this week's posts (always at least two). */
    private List<Object> tips(String expertId, Map<String, Object> today) {
        List<Object> tips = new ArrayList<>();
        if ("0".equals(today.get("booking_count"))) {
            tips.add(Json.obj("tip", "No bookings yet today: share your booking page so customers can book online."));
        }
        if (!"0".equals(today.get("pay_later"))) {
            tips.add(Json.obj("tip", today.get("pay_later") + " of today's bookings pay later: offer prepaid booking to secure them."));
        }
        int ratings = 0, stars = 0, posts = 0, likes = 0;
        synchronized (store) {
            for (Rating r : store.ratings) {
                Appointment a = store.appointment(r.appointmentId);
                if (a != null && a.expertId.equals(expertId)) {
                    ratings++;
                    stars += r.stars;
                }
            }
            for (Post post : store.posts) {
                if (post.expertId.equals(expertId) && post.published() && time(post).isAfter(LocalDateTime.now().minusDays(7))) {
                    posts++;
                    likes += post.likes.size();
                }
            }
        }
        tips.add(Json.obj("tip", ratings == 0
                ? "Ask your customers for a rating after their visit: good ratings bring new customers."
                : String.format(Locale.US, "Your customers rated you %.1f stars on average from %d ratings: thank them for it.",
                        (double) stars / ratings, ratings)));
        tips.add(Json.obj("tip", posts == 0
                ? "You have not posted this week: a social post keeps your business in your customers' minds."
                : "Your " + posts + " posts this week got " + likes + " likes: keep posting what your customers like."));
        tips.add(Json.obj("tip", "Send a thank-you to today's customers: it brings them back."));
        return tips;
    }

    // ---- ratings and testimonials

    Object testimonials(Map<String, String> p) {
        List<Object> data = new ArrayList<>();
        for (Object[] r : ratingsOf(p.getOrDefault("expert_id", ""), null)) {
            Rating rating = (Rating) r[0];
            Customer c = (Customer) r[2];
            data.add(Json.obj("rating", String.valueOf(rating.stars), "comment", rating.comment,
                    "created", rating.created.format(MINUTES), "customer_name", c.fullName(),
                    "customer_image", c.profilePicture, "service_name", ((Appointment) r[1]).serviceName));
        }
        return Json.obj("data", data);
    }

    Object ratings(Map<String, String> p) {
        String expertId = p.getOrDefault("expert_id", "");
        if (store.account(expertId) == null) return Json.obj("error", true, "error_msg", "No such user.");
        LocalDateTime since = "last_week".equals(p.get("range")) ? LocalDateTime.now().minusDays(7) : null;
        List<Object> data = new ArrayList<>();
        for (Object[] r : ratingsOf(expertId, since)) {
            Rating rating = (Rating) r[0];
            Customer c = (Customer) r[2];
            data.add(Json.obj("name", c.fullName(), "comment", rating.comment,
                    "rating", String.valueOf(rating.stars), "service", ((Appointment) r[1]).serviceName,
                    "created", rating.created.format(STAMP)));
        }
        return Json.obj("error", false, "data", data);
    }

    /** The expert's ratings given since (all when null), newest first, each with its appointment and customer. */
    private List<Object[]> ratingsOf(String expertId, LocalDateTime since) {
        List<Object[]> out = new ArrayList<>();
        synchronized (store) {
            for (Rating r : store.ratings) {
                Appointment a = store.appointment(r.appointmentId);
                if (a == null || !a.expertId.equals(expertId) || since != null && r.created.isBefore(since)) continue;
                out.add(new Object[]{r, a, store.customer(a.customerId)});
            }
        }
        out.sort((x, y) -> ((Rating) y[0]).created.compareTo(((Rating) x[0]).created));
        return out;
    }

    /** The customer's rating page for one appointment: a form; posted, it stores the rating. */
    Object rate(Map<String, String> p) {
        Appointment a = store.appointment(p.getOrDefault("appointment_id", ""));
        if (a == null || !booked(a) || store.customer(a.customerId) == null) {
            return page("Rate your visit", "<p>This appointment was not found.</p>");
        }
        String message = "";
        if (p.containsKey("rating")) {
            int stars;
            try {
                stars = Integer.parseInt(p.get("rating").trim());
            } catch (NumberFormatException e) {
                stars = 0;
            }
            synchronized (store) {
                boolean rated = false;
                for (Rating r : store.ratings) rated |= r.appointmentId.equals(a.id);
                if (rated) {
                    message = "This appointment has already been rated.";
                } else if (stars < 1 || stars > 5) {
                    message = "Please choose from 1 to 5 stars.";
                } else {
                    Rating r = new Rating();
                    r.id = store.newId();
                    r.appointmentId = a.id;
                    r.stars = stars;
                    r.comment = p.getOrDefault("comment", "").trim();
                    store.ratings.add(r);
                    return page("Thank you", "<p>Thank you for rating your " + html(a.serviceName) + ".</p>");
                }
            }
        }
        return page("Rate your visit", "<p>" + html(message) + "</p><p>" + html(a.serviceName) + " on "
                + a.date.format(LONG_DATE) + "</p><form method=\"post\" action=\"rate\">"
                + "<input type=\"hidden\" name=\"appointment_id\" value=\"" + html(a.id) + "\">"
                + "<p>Stars (1 to 5) <input name=\"rating\" type=\"number\" min=\"1\" max=\"5\"></p>"
                + "<p>Comment <textarea name=\"comment\"></textarea></p>"
                + "<p><input type=\"submit\" value=\"Send rating\"></p></form>");
    }

    // ---- the industry news feed (RSS), figures over every business of the service

    Object feed(Map<String, String> p) {
        String base = System.getProperty("zendarix.base", "http://127.0.0.1:8080/");
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel>"
                + "<title>Appointments industry news</title><link>" + base + "feed/</link>"
                + "<description>What businesses and their customers did this week</description>");
        String[][] news = news();
        for (int i = 0; i < news.length; i++) {
            String link = base + "feed/article?n=" + (i + 1);
            rss.append("<item><title>").append(news[i][0]).append("</title><link>").append(link)
                    .append("</link><content:encoded><![CDATA[<p>").append(news[i][1])
                    .append("</p><p>Read more: ").append(link).append("</p>]]></content:encoded></item>");
        }
        return rss.append("</channel></rss>").toString();
    }

    Object article(Map<String, String> p) {
        String[][] news = news();
        int n;
        try {
            n = Integer.parseInt(p.getOrDefault("n", "")) - 1;
        } catch (NumberFormatException e) {
            n = -1;
        }
        if (n < 0 || n >= news.length) return page("Industry news", "<p>This article was not found.</p>");
        return page(news[n][0], "<p>" + news[n][1] + "</p>");
    }

    /** Title and text of each news item, from the last week's bookings, ratings and posts of every business. */
    private String[][] news() {
        LocalDate weekAgo = LocalDate.now().minusDays(7);
        LocalDateTime since = LocalDateTime.now().minusDays(7);
        int bookings = 0, online = 0, ratings = 0, stars = 0, posts = 0, likes = 0;
        synchronized (store) {
            for (Appointment a : store.appointments) {
                if (booked(a) && !a.date.isBefore(weekAgo) && !a.date.isAfter(LocalDate.now())) {
                    bookings++;
                    if ("2".equals(a.createdByType)) online++;
                }
            }
            for (Rating r : store.ratings) {
                if (r.created.isAfter(since)) {
                    ratings++;
                    stars += r.stars;
                }
            }
            for (Post post : store.posts) {
                if (post.published() && time(post).isAfter(since)) {
                    posts++;
                    likes += post.likes.size();
                }
            }
        }
        return new String[][]{
                {"Bookings this week", "Businesses took " + bookings + " bookings in the last 7 days, " + online
                        + " of them made online by their customers."},
                {"Customer ratings", ratings == 0 ? "No ratings were given in the last 7 days."
                        : String.format(Locale.US, "Customers gave %d ratings in the last 7 days, %.1f stars on average.",
                        ratings, (double) stars / ratings)},
                {"Social posts", "Businesses published " + posts + " social posts in the last 7 days, which got "
                        + likes + " likes."}};
    }

    // ---- helpers

    /** A customer's appointment that was saved and not cancelled. */
    private static boolean booked(Appointment a) {
        return "advance".equals(a.type) && !a.held && !a.cancelled && a.date != null;
    }

    private static boolean past(Appointment a) {
        return a.date.atTime(a.start).isBefore(LocalDateTime.now());
    }

    private static LocalDateTime time(Post post) {
        return post.publishingTime != null ? post.publishingTime : post.created;
    }

    private static LocalDate min(LocalDate a, LocalDate b) {
        return a.isBefore(b) ? a : b;
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /** "120" for whole amounts, else "120.50". */
    private static String plain(BigDecimal amount) {
        return amount.stripTrailingZeros().scale() <= 0 ? amount.setScale(0).toPlainString()
                : amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    private static String page(String title, String body) {
        return "<html><body><h2>" + html(title) + "</h2>" + body + "</body></html>";
    }
}

// Part of the stand-in server (see StandInServer): social marketing. The networks an expert
// connected, the posts (now or scheduled), the published and scheduled lists, comments and likes,
// and the audience filters of the post screens.
package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.DayOfWeek;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StandInServer.STAMP;

import server.StandInServer.Json;
import server.Store.Account;
import server.Store.Post;
import server.Store.PostComment;
import server.Store.PostLike;

/**
 * Keeps the social-marketing state in the shared Store and contacts no network. connect keeps the
 * call's fields, without secure_key, under the expert and the network, and postNews only adds a
 * Post, whose time is parsed from the unpadded client form and sent back in POST_TIME. The list,
 * delete and edit calls choose the expert's posts by whether published() matches, and a comment is
 * found by its id across every post, with the store lock taken before that post's comments lock.
 */
public class SocialApi {

    private static final DateTimeFormatter POST_TIME = DateTimeFormatter.ofPattern("yyyy-MM-d H:m:s");

    private final Store store;

    public SocialApi(StandInServer server) {
        this.store = server.store;
        server.route("URL_FACEBOOK", p -> connect(p, "facebook", "access_token"));
        server.route("URL_TWITTER", p -> connect(p, "twitter", "oauth_token"));
        server.route("URL_PINTEREST", p -> connect(p, "pinterest", "access_token"));
        server.route("URL_TUMBLR", p -> connect(p, "tumblr", "tumblr_token"));
        server.route("URL_GET_FILTER", this::filters);
        server.route("URL_POST_NEWS", this::postNews);
        server.route("URL_PUBLISHED", p -> list(p, true));
        server.route("URL_SCHEDULED", p -> list(p, false));
        server.route("URL_PUBLISHED_DELETE", p -> delete(p, true));
        server.route("URL_SCHEDULED_DELETE", p -> delete(p, false));
        server.route("URL_SCHEDULED_EDIT", this::editScheduled);
        server.route("URL_get_comment", this::comments);
        server.route("URL_news_comment_add", this::addComment);
        server.route("URL_news_comment_edit", this::editComment);
        server.route("URL_news_comment_delete", this::deleteComment);
        server.route("URL_get_expert_news_likes", this::likes);
    }

    private static Map<String, Object> error(String msg) {
        return Json.obj("error", "1", "error_msg", msg, "message", msg);
    }

    private static Map<String, Object> ok(String msg) {
        return Json.obj("error", "0", "error_msg", "", "message", msg);
    }

    /** Stores what the app sent for one network; an empty token means the network was disconnected. */
    Object connect(Map<String, String> p, String network, String tokenKey) {
        String expert = p.getOrDefault("expert_id", "");
        if (store.account(expert) == null) return error("Unknown user.");
        Map<String, String> fields = new LinkedHashMap<>(p);
        fields.remove("secure_key");
        boolean connected = !fields.getOrDefault(tokenKey, "").isEmpty();
        synchronized (store) {
            store.socialConnections.computeIfAbsent(expert, k -> new HashMap<>()).put(network, fields);
        }
        return ok(connected ? network + " connected" : network + " disconnected");
    }

    /** One audience per service the expert's customers have booked: "Customers of <service>". */
    Object filters(Map<String, String> p) {
        String expert = p.getOrDefault("expert_id", "");
        Map<String, String> services = new LinkedHashMap<>();
        synchronized (store) {
            for (Store.Appointment a : store.appointments)
                if (a.expertId.equals(expert) && !a.customerId.isEmpty() && !a.serviceId.isEmpty() && !a.cancelled)
                    services.putIfAbsent(a.serviceId, a.serviceName);
        }
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, String> e : services.entrySet())
            data.add(Json.obj("id", e.getKey(), "filter_name", "Customers of " + e.getValue()));
        return Json.obj("data", data);
    }

    /** Parses the client's unpadded "yyyy-MM-d H:m[:s]". */
    static LocalDateTime parseTime(String s) {
        String[] f = s.trim().split("[^0-9]+");
        if (f.length < 5) throw new IllegalArgumentException(s);
        return LocalDateTime.of(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]),
                Integer.parseInt(f[3]), Integer.parseInt(f[4]), f.length > 5 ? Integer.parseInt(f[5]) : 0);
    }

    Object postNews(Map<String, String> p) {
        String expert = p.getOrDefault("expert_id", "");
        if (store.account(expert) == null) return error("Unknown user.");
        String type = p.getOrDefault("type", "");
        if (!type.equals("image") && !type.equals("youtube") && !type.equals("sound")) return error("Unknown post type.");
        Post post = new Post();
        try {
            post.publishingTime = parseTime(p.getOrDefault("publishing_time", ""));
        } catch (RuntimeException e) {
            return error("Please choose a valid publishing time.");
        }
        post.id = store.newId();
        post.expertId = expert;
        post.type = type;
        post.scheduled = "1".equals(p.get("scheduled_post"));
        post.description = p.getOrDefault("description_text", "");
        post.imageUrl = p.getOrDefault("image_url", "");
        post.youtubeUrl = p.getOrDefault("youtube_url", "");
        post.soundcloudUrl = p.getOrDefault("soundcloud_url", "");
        post.onFacebook = p.getOrDefault("onFacebook", "0");
        post.onTwitter = p.getOrDefault("onTwitter", "0");
        post.onPinterest = p.getOrDefault("onPinterest", "0");
        post.onTumblr = p.getOrDefault("onTumblr", "0");
        post.filterId = p.getOrDefault("filter_id", "");
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        int week = 0;
        synchronized (store) {
            store.posts.add(post);
            for (Post x : store.posts)
                if (x.expertId.equals(expert) && !x.created.toLocalDate().isBefore(monday)) week++;
        }
        Map<String, Object> reply = ok("News Uploaded");
        reply.put("post_id", post.id);
        reply.put("week_post_count", String.valueOf(week));
        return reply;
    }

    /** The expert's published (or scheduled) posts, newest first, the page [start, start + items). */
    Object list(Map<String, String> p, boolean published) {
        String expert = p.getOrDefault("expert_id", "");
        int start = parseInt(p.get("start"), 0), items = parseInt(p.get("items"), 36);
        List<Post> mine = new ArrayList<>();
        synchronized (store) {
            for (Post x : store.posts) if (x.expertId.equals(expert) && x.published() == published) mine.add(x);
        }
        mine.sort((a, b) -> b.publishingTime.compareTo(a.publishingTime));
        List<Object> data = new ArrayList<>();
        for (int i = Math.max(start, 0); i < mine.size() && i < start + items; i++) {
            Post x = mine.get(i);
            Map<String, Object> row = Json.obj("post_id", x.id, "publishing_time", POST_TIME.format(x.publishingTime),
                    "type", x.type, "short_description", x.description, "image_name", x.imageUrl,
                    "youtube_url", x.youtubeUrl, "sound_cloud_url", x.soundcloudUrl,
                    "onFacebook", x.onFacebook, "onTwitter", x.onTwitter, "onPinterest", x.onPinterest, "onTumblr", x.onTumblr);
            if (published) {
                row.put("like_count", String.valueOf(x.likes.size()));
                row.put("comment_count", String.valueOf(x.comments.size()));
            }
            data.add(row);
        }
        return Json.obj("data", data);
    }

    private static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private Post post(String id) {
        synchronized (store) {
            for (Post x : store.posts) if (x.id.equals(id)) return x;
        }
        return null;
    }

    /** The expert's own post with this id, published or scheduled as asked; else null. */
    private Post own(Map<String, String> p, boolean published) {
        Post x = post(p.getOrDefault("news_id", ""));
        return x != null && x.expertId.equals(p.getOrDefault("expert_id", "")) && x.published() == published ? x : null;
    }

    Object delete(Map<String, String> p, boolean published) {
        Post x = own(p, published);
        if (x == null) return error("Post not found.");
        synchronized (store) {
            store.posts.remove(x);
        }
        return ok(published ? "Published post is deleted." : "Scheduled post is deleted.");
    }

    Object editScheduled(Map<String, String> p) {
        Post x = own(p, false);
        if (x == null) return error("Post not found.");
        x.description = p.getOrDefault("description_text", "");
        return ok("Scheduled post is updated.");
    }

    Object comments(Map<String, String> p) {
        Post x = post(p.getOrDefault("news_id", ""));
        if (x == null) return error("Post not found.");
        List<Object> data = new ArrayList<>();
        synchronized (x.comments) {
            for (PostComment c : x.comments)
                data.add(Json.obj("id", c.id, "name", c.name, "last_name", c.lastName, "comment", c.text, "image", c.image,
                        "date_time", STAMP.format(c.at), "expert_id", c.type.equals("expert") ? c.userId : "", "type", c.type));
        }
        return Json.obj("error", "0", "data", data);
    }

    /** A comment by a user of the app (an expert), under their name. */
    Object addComment(Map<String, String> p) {
        Post x = post(p.getOrDefault("news_id", ""));
        if (x == null) return error("Post not found.");
        Account a = store.account(p.getOrDefault("user_id", ""));
        if (a == null) return error("Unknown user.");
        String text = p.getOrDefault("comment", "").trim();
        if (text.isEmpty()) return error("Please enter a comment.");
        PostComment c = new PostComment();
        c.id = store.newId();
        c.userId = a.uid;
        c.name = a.firstname;
        c.lastName = a.lastname;
        c.text = text;
        synchronized (x.comments) {
            x.comments.add(c);
        }
        return ok("Comment added.");
    }

    private PostComment comment(String id) {
        synchronized (store) {
            for (Post x : store.posts)
                synchronized (x.comments) {
                    for (PostComment c : x.comments) if (c.id.equals(id)) return c;
                }
        }
        return null;
    }

    Object editComment(Map<String, String> p) {
        PostComment c = comment(p.getOrDefault("comment_id", ""));
        if (c == null) return error("Comment not found.");
        String text = p.getOrDefault("comment", "").trim();
        if (text.isEmpty()) return error("Please enter a comment.");
        c.text = text;
        return ok("Comment updated.");
    }

    Object deleteComment(Map<String, String> p) {
        String id = p.getOrDefault("comment_id", "");
        synchronized (store) {
            for (Post x : store.posts)
                synchronized (x.comments) {
                    if (x.comments.removeIf(c -> c.id.equals(id))) return ok("Comment deleted.");
                }
        }
        return error("Comment not found.");
    }

    Object likes(Map<String, String> p) {
        Post x = post(p.getOrDefault("news_id", ""));
        if (x == null) return error("Post not found.");
        List<Object> data = new ArrayList<>();
        synchronized (x.likes) {
            for (PostLike l : x.likes)
                data.add(Json.obj("first_name", l.firstName, "last_name", l.lastName, "user_image", l.image,
                        "date_time", STAMP.format(l.at)));
        }
        return Json.obj("error", "0", "data", data);
    }
}

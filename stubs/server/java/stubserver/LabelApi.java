/*
 * Label routes of the stub server (the stand-in of the app's backend): the system catalogue of
 * labels from the seed (group 1 my labels, 2 labels I like in the other sex), paged; the user's
 * choice of both groups; and an edit that adds labels by catalogue id and deletes the user's
 * label records by their id, up to ten a group.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import stubserver.Store.User;
import stubserver.Store.UserLabel;

final class LabelApi {

    /** The most labels a user keeps in one group. */
    static final int MAX = 10;

    private LabelApi() {
    }

    static void register(StubServer s) {
        s.route("/app/user-label/getSystemLabels", LabelApi::system);
        s.route("/app/user-label/myChoiceLabels", c -> UserApi.obj("userLabels", UserApi.labels(c.store, c.user(), 1),
                "userLikeOpSexLabels", UserApi.labels(c.store, c.user(), 2)));
        s.route("/app/user-label/editUserLabel", LabelApi::edit);
    }

    /** LableBody: one page of the group's catalogue (id and labelId are the catalogue id). */
    private static Object system(Call c) {
        c.user();
        int type = c.integer("type");
        int pageSize = c.integer("pageSize", 20);
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonElement e : c.store.seed.getAsJsonArray("labels")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("type").getAsInt() != type) continue;
            int id = l.get("labelId").getAsInt();
            all.add(UserApi.obj("id", id, "labelId", id, "labelName", l.get("labelName").getAsString()));
        }
        int pages = pageSize <= 0 ? 0 : (all.size() + pageSize - 1) / pageSize;
        return UserApi.obj("pages", pages, "list", Store.page(all, c.integer("currentPage", 1), pageSize));
    }

    /** editStr: a JSON list of {type 1, labelId} to add and {type 2, id} to delete. */
    private static Object edit(Call c) {
        User u = c.user();
        int group = c.integer("type");
        List<UserLabel> labels = new ArrayList<>(u.labels);
        for (JsonElement e : JsonParser.parseString(c.str("editStr")).getAsJsonArray()) {
            JsonObject op = e.getAsJsonObject();
            if (op.get("type").getAsInt() == 2) {
                labels.removeIf(l -> l.type == group && l.id == op.get("id").getAsInt());
                continue;
            }
            int labelId = op.get("labelId").getAsInt();
            if (!inCatalogue(c.store, labelId, group)) throw new StubServer.Refused(400, "标签不存在");
            if (labels.stream().anyMatch(l -> l.type == group && l.labelId == labelId)) continue;
            UserLabel l = new UserLabel();
            l.id = c.store.newId();
            l.labelId = labelId;
            l.type = group;
            labels.add(l);
        }
        if (labels.stream().filter(l -> l.type == group).count() > MAX) throw new StubServer.Refused(400, "标签已超过10个");
        u.labels = labels;
        c.message = "保存成功";
        return "";
    }

    private static boolean inCatalogue(Store s, int labelId, int group) {
        for (JsonElement e : s.seed.getAsJsonArray("labels")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("labelId").getAsInt() == labelId && l.get("type").getAsInt() == group) return true;
        }
        return false;
    }
}

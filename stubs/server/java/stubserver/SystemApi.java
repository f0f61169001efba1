/*
 * System routes of the stub server (the stand-in of the app's backend): the version check
 * against the release in seed.json (its package, which can't be built here, is served as a small
 * placeholder zip at its linkUrl), the app's config and the banners, and the invite sheet's link
 * (the user's account number as its shareCode) and poster backgrounds (the seed's "posters").
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class SystemApi {

    private SystemApi() {
    }

    static void register(StubServer s) {
        s.route("/app/version/checkVersion", SystemApi::checkVersion);
        s.route("/app/system/getConfig", c -> c.store.seed("config"));
        s.route("/app/banner/pageBanners", SystemApi::banners);
        s.route("/app/user/getShareUrl", SystemApi::shareUrl);
        s.route("/app/poster-material/getPage", c -> pageBody(
                c.store.seed("posters").getAsJsonArray().asList(), c.integer("currentPage", 1), c.integer("pageSize", 10)));
        JsonObject release = s.store.seed.getAsJsonObject("version");
        s.store.files.put(release.get("linkUrl").getAsString().substring("files/".length()),
                new Store.Upload("application/vnd.android.package-archive", placeholderApk(release)));
    }

    /** The release's package: a zip holding only a note of the version it stands for. */
    private static byte[] placeholderApk(JsonObject release) {
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(apk)) {
            zip.putNextEntry(new ZipEntry("placeholder.txt"));
            zip.write(("Placeholder of version " + release.get("version").getAsString()).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return apk.toByteArray();
    }

    /** isVersionUpdate 1 when the release is newer than the app's versionNum (upgrade 2 = forced). */
    private static Object checkVersion(Call c) {
        int versionNum = c.integer("versionNum");
        JsonObject release = c.store.seed("version").getAsJsonObject();
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("isVersionUpdate", release.get("versionNum").getAsInt() > versionNum ? 1 : 0);
        info.put("versionInfo", release);
        return info;
    }

    private static Object banners(Call c) {
        int location = c.integer("location", 1);
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement b : c.store.seed("banners").getAsJsonArray()) {
            if (b.getAsJsonObject().get("location").getAsInt() == location) all.add(b);
        }
        return pageBody(all, c.integer("currentPage", 1), c.integer("pageSize", 10));
    }

    /** ShareUrlBean: the link that invites others in the user's name. */
    private static Object shareUrl(Call c) {
        Store.User u = c.user();
        return UserApi.obj("image", u.avatar, "icon", u.avatar, "title", u.nickname, "description", "",
                "shareUrl", c.store.url + "share?shareCode=" + u.accountId);
    }

    /** The paged body most list beans share: {pages, currentPage, total, list}. */
    static Map<String, Object> pageBody(List<?> all, int currentPage, int pageSize) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("pages", pageSize <= 0 ? 0 : (all.size() + pageSize - 1) / pageSize);
        body.put("currentPage", currentPage);
        body.put("total", all.size());
        body.put("list", Store.page(all, currentPage, pageSize));
        return body;
    }
}

/*
 * File routes of the stub server (the stand-in of the app's backend): multipart uploads (part
 * `file`), kept in memory and served back at absolute URLs under files/, and the seed data's
 * pictures under static/, each drawn as a plain placeholder (one solid colour per name).
 */
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import javax.imageio.ImageIO;

final class FileApi {

    private FileApi() {
    }

    static void register(StubServer s) {
        s.route("/service/app/upload/uploadFile", FileApi::upload);
        s.route("/service/app/upload/file", FileApi::upload);
        s.route("/service/app/upload/uploadVideo", FileApi::upload);
        s.routePrefix("/files/", FileApi::serve);
        s.routePrefix("/static/", c -> placeholder(c.path));
    }

    /** Keeps the part `file` and answers its URL (the `type` part only says what it is for). */
    static String upload(Call c) {
        c.user();
        Call.Part file = c.parts.get("file");
        if (file == null || file.data.length == 0) throw new StubServer.Refused(400, "请选择要上传的文件");
        String name = file.fileName == null ? "file" : file.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String key = (c.store.files.size() + 1) + "-" + name;
        String type = URLConnection.guessContentTypeFromName(name);
        if (type == null) {
            type = file.contentType.isEmpty() || file.contentType.startsWith("multipart/")
                    ? "application/octet-stream" : file.contentType;
        }
        c.store.files.put(key, new Store.Upload(type, file.data));
        return c.store.url + "files/" + key;
    }

    private static Object serve(Call c) {
        Store.Upload file = c.store.files.get(c.path.substring("/files/".length()));
        if (file == null) return new Call.Raw(404, "text/plain", new byte[0]);
        return new Call.Raw(200, file.contentType, file.data);
    }

    static Object placeholder(String path) throws IOException {
        if (!path.endsWith(".png") && !path.endsWith(".jpg")) return new Call.Raw(404, "text/plain", new byte[0]);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0x7fffffff) % 360 / 360f, 0.45f, 0.85f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Call.Raw(200, "image/png", png.toByteArray());
    }
}

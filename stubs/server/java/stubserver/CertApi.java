/*
 * Certification routes of the stub server (the stand-in of the app's backend): the Baidu access
 * token for the app's own face-liveness call (OutsideApi answers that call and marks the check
 * passed), the real-person mark once it passed, the ID-card real name, and the education,
 * profession and face-photo certificates, each kept with its review status.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import stubserver.Store.User;

final class CertApi {

    /** The certification state: issued Baidu tokens, passed liveness checks, certificates. */
    static final class State {
        /** Baidu access token -> the user it was issued to. */
        final Map<String, Integer> baiduTokens = new HashMap<>();
        /** Users whose last face-liveness check passed. */
        final Set<Integer> livenessPassed = new HashSet<>();
        /** user id -> cert type (3 education, 4 profession, 5 face photo) -> its record. */
        final Map<Integer, Map<Integer, Cert>> certs = new HashMap<>();
    }

    static final class Cert {
        String fileUrl;
        /** 0 under review, 1 passed. */
        int status;
    }

    private CertApi() {
    }

    static State state(Store s) {
        return s.area(State.class, State::new);
    }

    static void register(StubServer s) {
        s.route("/app/cert/getBaiduToken", CertApi::baiduToken);
        s.route("/app/cert/getCertStatus", CertApi::status);
        s.route("/app/cert/certPerson", CertApi::certPerson);
        s.route("/app/cert/ocridcard", CertApi::idCard);
        s.route("/app/cert/authentication", CertApi::certificate);
    }

    private static Object baiduToken(Call c) {
        User u = c.user();
        String token = c.store.newToken("24.baidu.");
        state(c.store).baiduTokens.put(token, u.id);
        return token;
    }

    /** CertStatusBean list: the certifications the user has, type 1 real person and 2 real name first. */
    private static Object status(Call c) {
        User u = c.user();
        List<Map<String, Object>> out = new ArrayList<>();
        if (u.isPerson == 1) out.add(UserApi.obj("status", 1, "type", 1));
        if (u.isRealId == 1) out.add(UserApi.obj("status", 1, "type", 2));
        for (Map.Entry<Integer, Cert> e : state(c.store).certs.getOrDefault(u.id, Map.of()).entrySet()) {
            out.add(UserApi.obj("status", e.getValue().status, "type", e.getKey()));
        }
        return out;
    }

    /** Marks the user a real person, once the face-liveness check with their token passed. */
    private static Object certPerson(Call c) {
        User u = c.user();
        if (!state(c.store).livenessPassed.contains(u.id)) throw new StubServer.Refused(400, "请先完成活体检测");
        u.isPerson = 1;
        c.message = "真人认证成功";
        return "";
    }

    /** Keeps the ID card photo (part `file`) and marks the user's real name checked. */
    private static Object idCard(Call c) {
        User u = c.user();
        if (u.isPerson != 1) throw new StubServer.Refused(400, "请先完成真人认证");
        FileApi.upload(c);
        u.isRealId = 1;
        c.message = "实名认证成功";
        return "";
    }

    /** An uploaded certificate of type 3, 4 or 5 (face photo: women only), kept for review. */
    private static Object certificate(Call c) {
        User u = c.user();
        int type = c.integer("type");
        if (type < 3 || type > 5 || (type == 5 && u.gender != 0)) throw new StubServer.Refused(400, "不支持的认证类型");
        if (u.isPerson != 1) throw new StubServer.Refused(400, "请先完成真人认证");
        Cert cert = new Cert();
        cert.fileUrl = c.str("fileUrl");
        state(c.store).certs.computeIfAbsent(u.id, k -> new LinkedHashMap<>()).put(type, cert);
        c.message = "资料上传成功，待审核";
        return "";
    }
}

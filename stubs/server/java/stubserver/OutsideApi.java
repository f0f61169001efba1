/*
 * Outside services that the app calls directly, answered by plain stand-ins on the stub server
 * (the app reaches them through the same nightcore.server setting): Baidu's face-liveness check of
 * a recorded video, with an access token that /app/cert/getBaiduToken issued. It does no face
 * analysis: a video that is there passes, in Baidu's own answer format ({err_no, err_msg, result}),
 * and the token's user counts as checked for /app/cert/certPerson. WeChat's sign-in routes are in AuthApi.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

final class OutsideApi {

    private OutsideApi() {
    }

    static void register(StubServer s) {
        s.route("/rest/2.0/face/v1/faceliveness/verify", OutsideApi::faceLiveness);
    }

    private static Object faceLiveness(Call c) {
        Map<String, Object> answer = new LinkedHashMap<>();
        byte[] video;
        try {
            video = Base64.getDecoder().decode(c.query.getOrDefault("video_base64", ""));
        } catch (IllegalArgumentException notBase64) {
            video = new byte[0];
        }
        Integer userId = CertApi.state(c.store).baiduTokens.get(c.query.getOrDefault("access_token", ""));
        if (userId == null) {
            answer.put("err_no", 110);
            answer.put("err_msg", "Access token invalid or no longer valid");
        } else if (video.length == 0) {
            answer.put("err_no", 216100);
            answer.put("err_msg", "invalid param: video_base64");
        } else {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("score", 1.0);
            result.put("maxspoofing", 0.0);
            result.put("spoofing_score", 0.0);
            result.put("lip_language", "");
            result.put("action_verify", "");
            answer.put("err_no", 0);
            answer.put("err_msg", "SUCCESS");
            answer.put("result", result);
            CertApi.state(c.store).livenessPassed.add(userId);
        }
        return new Call.Raw(200, "application/json; charset=UTF-8",
                StubServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }
}

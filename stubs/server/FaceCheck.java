/*
 * Stand-in for the study platform's server, face-check area: the agreement, the user's reference
 * photo and its changes, and the checks while studying (interception gives a one-use code, push compares a photo
 * with the user's reference photo). In place of face matching, a plain image comparison: both photos reduced to a
 * 16x16 grey grid; a mean difference of the cells under 24 (of 255) passes.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

final class FaceCheck {

    private static final int GRID = 16;
    private static final double MAX_DIFFERENCE = 24;

    private final StandInServer s;

    FaceCheck(StandInServer s) {
        this.s = s;
    }

    void register() {
        s.route("/home/proctor/getRule", this::rule);
        s.route("/home/proctor/setProtolStatus", this::acceptRule);
        s.route("/home/proctor/getPhotoMsg", this::photo);
        s.route("/home/proctor/changePhoto", this::changePhoto);
        s.route("/web/cheat/interception", this::interception);
        s.route("/web/cheat/push", this::push);
    }

    /** The bytes of Base64 text (a "data:...;base64," prefix allowed), or null when it does not decode. */
    static byte[] decode(String text) {
        if (text == null) return null;
        if (text.startsWith("data:") && text.indexOf(',') > 0) text = text.substring(text.indexOf(',') + 1);
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(text.trim());
            return bytes.length == 0 ? null : bytes;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private JSONObject rule(StandInServer.Call c) {
        JSONObject d = new JSONObject();
        d.put("protocolUrl", s.html(s.seed.getString("ruleHtml")));
        return d;
    }

    private JSONObject acceptRule(StandInServer.Call c) {
        c.user.put("ruleAccepted", true);
        return new JSONObject();
    }

    private JSONObject photo(StandInServer.Call c) {
        JSONObject d = new JSONObject(true);
        d.put("photoUrl", s.url(c.user.getString("photoUrl")));
        d.put("ability", c.user.getIntValue("photoChangesLeft"));
        return d;
    }

    private JSONObject changePhoto(StandInServer.Call c) {
        int left = c.user.getIntValue("photoChangesLeft");
        if (left <= 0) throw new StandInServer.Fail(500, "No photo changes are left");
        byte[] bytes = decode(c.str("photoFile"));
        if (bytes == null) throw new StandInServer.Fail(500, "The photo could not be read");
        String type = c.str("type").isEmpty() ? "jpg" : c.str("type").toLowerCase();
        String path = "/files/photo/" + c.userId() + "-" + s.nextNumber() + "." + type;
        s.files.put(path, bytes, "png".equals(type) ? "image/png" : "image/jpeg");
        c.user.put("photoUrl", path);
        c.user.put("photoChangesLeft", left - 1);
        return new JSONObject();
    }

    private boolean passed(String userId, String configId, String point) {
        for (JSONObject f : s.faceChecks) {
            if (f.getBooleanValue("passed") && f.getString("userId").equals(userId)
                    && f.getString("configId").equals(configId) && f.getString("recordPoint").equals(point)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject interception(StandInServer.Call c) {
        JSONObject config = s.find("proctorConfigs", "configId", c.str("configId"));
        String point = c.str("recordPoint");
        boolean cheat = config != null && config.getBooleanValue("checksEnabled")
                && !passed(c.userId(), config.getString("configId"), point);
        JSONObject check = new JSONObject(true);
        check.put("code", s.newId());
        check.put("userId", c.userId());
        check.put("configId", c.str("configId"));
        check.put("recordPoint", point);
        check.put("passed", false);
        check.put("used", false);
        s.faceChecks.add(check);
        JSONObject d = new JSONObject(true);
        d.put("cheat", cheat);
        d.put("code", check.getString("code"));
        return d;
    }

    /** Whether two photos look alike: the mean difference of their grey grids is under the limit. */
    private static boolean alike(byte[] photo, byte[] reference) {
        int[] a = greyGrid(photo);
        int[] b = greyGrid(reference);
        if (a == null || b == null) return false;
        double sum = 0;
        for (int i = 0; i < a.length; i++) sum += Math.abs(a[i] - b[i]);
        return sum / a.length < MAX_DIFFERENCE;
    }

    /** The image scaled to a GRID x GRID grey grid (0-255 a cell), or null when it does not decode. */
    private static int[] greyGrid(byte[] bytes) {
        if (bytes == null) return null;
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
        if (image == null) return null;
        BufferedImage grey = new BufferedImage(GRID, GRID, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = grey.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, GRID, GRID, null);
        g.dispose();
        return grey.getRaster().getPixels(0, 0, GRID, GRID, (int[]) null);
    }

    private JSONObject push(StandInServer.Call c) {
        JSONObject check = null;
        for (JSONObject f : s.faceChecks) {
            if (f.getString("code").equals(c.str("code")) && f.getString("userId").equals(c.userId())
                    && !f.getBooleanValue("used")) {
                check = f;
            }
        }
        boolean pass = check != null && alike(decode(c.str("photo")), s.files.bytes(StandInServer.text(c.user, "photoUrl")));
        if (pass) {
            check.put("passed", true);
            check.put("used", true);
        }
        JSONObject d = new JSONObject(true);
        d.put("state", pass ? 2 : 1);
        d.put("verify", pass);
        return d;
    }
}

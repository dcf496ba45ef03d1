/* Stand-in for the study platform's server: area FaceCheck (being written). */
package server;

final class FaceCheck {
    private final StandInServer s;

    FaceCheck(StandInServer s) {
        this.s = s;
    }

    void register() {
    }
}

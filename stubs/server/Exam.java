/* Stand-in for the study platform's server: area Exam (being written). */
package server;

final class Exam {
    private final StandInServer s;

    Exam(StandInServer s) {
        this.s = s;
    }

    void register() {
    }
}

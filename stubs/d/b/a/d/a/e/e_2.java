// Stand-in for Google Play Core's task (app review): done when made; g() is whether it succeeded,
// e() its result, and a(listener) hands the finished task to the listener at once.
package d.b.a.d.a.e;

public class e_2 {
    private final boolean successful;
    private final Object result;

    public e_2(boolean successful, Object result) {
        this.successful = successful;
        this.result = result;
    }

    public boolean g() {
        return successful;
    }

    public Object e() {
        return result;
    }

    public e_2 a(a listener) {
        listener.a(this);
        return this;
    }
}

// Stand-in for Google Play Core's task listener (app review): hears the finished task.
package d.b.a.d.a.e;

public interface a {
    void a(e_2 task);
}

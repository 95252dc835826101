// Stand-in for the fragment library's controller of a container's operations (an AAR not served
// here): it runs an operation's effect on the container.
package androidx.fragment.app;

public class L_2 {

    public void a(c_2 operation) {
        operation.effect.run();
    }

    /** An operation on a fragment in the container. */
    public static final class c_2 {
        public final Runnable effect;

        public c_2(Runnable effect) {
            this.effect = effect;
        }
    }
}

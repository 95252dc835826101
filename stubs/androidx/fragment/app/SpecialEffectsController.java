// Stand-in for the fragment library's controller of a container's operations (an AAR not served
// here): it runs an operation's effect on the container.
package androidx.fragment.app;

public class SpecialEffectsController {

    public void applyContainerChangesToOperation(Operation operation) {
        operation.effect.run();
    }

    /** An operation on a fragment in the container. */
    public static final class Operation {
        public final Runnable effect;

        public Operation(Runnable effect) {
            this.effect = effect;
        }
    }
}

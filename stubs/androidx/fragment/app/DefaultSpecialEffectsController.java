// Stand-in for the fragment library's default controller of a container's operations.
package androidx.fragment.app;

public final class DefaultSpecialEffectsController extends SpecialEffectsController {
}

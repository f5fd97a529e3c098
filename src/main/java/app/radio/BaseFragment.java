package app.radio;

/**
 * Base of the app's fragments; the framework fragment carries everything they use.
 */
public abstract class BaseFragment extends android.app.Fragment {
}

/*
 * Injection hook that fills the dependencies of a MessageFragment instance.
 */
package app.message;

public interface MessageFragmentInjector {
    void injectMessageFragment(MessageFragment messageFragment);
}

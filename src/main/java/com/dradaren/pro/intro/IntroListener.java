/*
 * Callbacks through which intro screens request navigation, the busy state, and its end.
 */
package com.dradaren.pro.intro;

public interface IntroListener {

    public void skipClicked();
    public void loginClicked();
    public void signupClicked(String email);
    public void rememberClicked(String email);
    public void isLoading();
    public void loadHasFinished();

}

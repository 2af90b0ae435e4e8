package com.dradaren.pro.components.base;

/**
 * Base of the screens reached from the app's menu (the device order and band status pages); they
 * behave as any other GLBaseActivity.
 */
public class GLMenuActivity extends GLBaseActivity {
}

/*
 * Guice bindings that make every injected LicenseChecker resolve to one shared LicenseCheckerImpl
 * instance, since the binding is in singleton scope.
 */
package com.android.vending.licenzing;

import com.google.inject.AbstractModule;
import com.google.inject.Scopes;

import unnamed.LicenseChecker;
import unnamed.LicenseCheckerImpl;

public class LicensingGuiceModule extends AbstractModule {
    @Override
	public void configure() {
        bind(LicenseChecker.class).to(LicenseCheckerImpl.class).in(Scopes.SINGLETON);
    }
}

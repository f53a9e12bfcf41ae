/*
 * Guice module that binds both ActivityClasses and AddonLoader to StreamRepositoryImpl, each
 * binding in singleton scope.
 */
package org.fennevel.streamchecker;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

import unnamed.ActivityClasses;
import unnamed.AddonLoader;
import unnamed.StreamRepositoryImpl;

public class StreamCheckerGuiceModule extends AbstractModule{

  @Override
  public void configure() {
    bind(ActivityClasses.class).to(StreamRepositoryImpl.class).in(Singleton.class);
    bind(AddonLoader.class).to(StreamRepositoryImpl.class).in(Singleton.class);
  }
}

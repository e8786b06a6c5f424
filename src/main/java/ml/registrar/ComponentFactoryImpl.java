/*
 * Registration hook whose create call collects every Registry.Registration from the type token as
 * a set and wraps them in a new Registry each time.
 */
package ml.registrar;

import registration.Hook;
import registration.TypeToken;
import registry.Registry;

import java.util.Set;

public final class ComponentFactoryImpl implements Hook {
  public static final ComponentFactoryImpl instance = new ComponentFactoryImpl();

  @Override
  public final Object create(TypeToken typeToken) {

    Set<Registry.Registration> set = typeToken.getSet(Registry.Registration.class);
    return new Registry(set);
  }
}

/*
 * Creates the EntityManagerFactory for the mobileJPA unit on first use and hands out a new
 * EntityManager on each call; synchronized so concurrent first calls build only one factory.
 */
package com.quabelix.auth.jpa.utils;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

public final class JpaUtil {
  private static final String PERSISTENCE_UNIT = "mobileJPA";
  private static EntityManagerFactory entityManagerFactory;

  private JpaUtil() {
  }

  public static synchronized EntityManager getEntityManager() {
    if (null == entityManagerFactory) {
      entityManagerFactory = Persistence.createEntityManagerFactory(PERSISTENCE_UNIT);
    }

    return entityManagerFactory.createEntityManager();
  }
}

/*
 * Switches EclipseLink's JNDI data-source lookup to compound names, first for the session's main
 * login and then for its read connection pool. Any failure is printed and swallowed, such as a
 * session that is not a ServerSession or a connector that is not JNDI. Settings made before the
 * failure stay in place.
 */
package com.quabelix.auth.jpa.utils;

import javax.naming.InitialContext;

import org.eclipse.persistence.config.SessionCustomizer;
import org.eclipse.persistence.sessions.DatabaseLogin;
import org.eclipse.persistence.sessions.JNDIConnector;
import org.eclipse.persistence.sessions.Session;
import org.eclipse.persistence.sessions.server.ServerSession;

public class JPAEclipseLinkSessionCustomizer implements SessionCustomizer {

  @Override
  public void customize(Session session) throws Exception {
    JNDIConnector jndiConnector = null;

    try {
      // Building an InitialContext first means that a missing naming environment throws before any
      // connector is changed.
      new InitialContext();
      jndiConnector = (JNDIConnector) session.getLogin().getConnector();
      jndiConnector.setLookupType(JNDIConnector.COMPOUND_NAME_LOOKUP);

      ServerSession serverSession = (ServerSession) session;
      JNDIConnector readConnection = (JNDIConnector) ((DatabaseLogin) serverSession.getReadConnectionPool().getLogin()).getConnector();
      readConnection.setLookupType(JNDIConnector.COMPOUND_NAME_LOOKUP);

      System.out.println("_JPAEclipseLinkSessionCustomizer: configured " + jndiConnector.getName());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}

/*
 * Builds one JUnit suite from the four test classes nested inside the bounded and grid-free
 * environment classes, so a runner can execute them together.
 */
package sysModel.env;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Runs the JUnit tests nested in the environments.
 */
public class NestedEnvTests {
  public static Test suite() {
    TestSuite suite = new TestSuite("nested environment tests");
    suite.addTestSuite(BoundedEnv.Test_BoundedEnv.class);
    suite.addTestSuite(BoundedEnv.Test_BoundedEnv_LocalEnv.class);
    suite.addTestSuite(NoGridEnv.Test_NoGridEnv.class);
    suite.addTestSuite(NoGridEnv.Test_NoGridEnv_LocalEnv.class);
    return suite;
  }
}

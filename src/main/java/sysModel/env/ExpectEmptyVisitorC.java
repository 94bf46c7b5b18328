/*
 * Visitor for assertCase: an empty env throws SuccessException, which assertCase catches as a
 * pass, and a non-empty env throws "Should be empty".
 */
package sysModel.env;

class ExpectEmptyVisitorC implements AGlobalEnv.ILocalEnvVisitor {
  private final NoGridEnv.Test_NoGridEnv_LocalEnv owner;
  
  ExpectEmptyVisitorC(final NoGridEnv.Test_NoGridEnv_LocalEnv owner) {
    this.owner = owner;
  }
  
  public Object emptyCase(ILocalEnv host, Object param) {

    throw new NoGridEnv.Test_NoGridEnv_LocalEnv.SuccessException();
  }

  public Object nonEmptyCase(ILocalEnv host, Object param) {
    throw new RuntimeException("Should be empty");
  }
}

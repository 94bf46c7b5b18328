/*
 * Visitor for assertCase: a non-empty env throws SuccessException, which assertCase catches as a
 * pass, and an empty env throws "Should be non-empty".
 */
package sysModel.env;

class ExpectNonEmptyVisitorD implements AGlobalEnv.ILocalEnvVisitor {
  private final NoGridEnv.Test_NoGridEnv_LocalEnv owner;
  
  ExpectNonEmptyVisitorD(final NoGridEnv.Test_NoGridEnv_LocalEnv owner) {
    this.owner = owner;
  }
  
  public Object emptyCase(ILocalEnv host, Object param) {
    throw new RuntimeException("Should be non-empty");
  }

  public Object nonEmptyCase(ILocalEnv host, Object param) {

    throw new NoGridEnv.Test_NoGridEnv_LocalEnv.SuccessException();
  }
}

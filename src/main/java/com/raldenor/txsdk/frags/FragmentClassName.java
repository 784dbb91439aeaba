/*
 * Gathers the class names of six fragment classes into static strings, so callers can refer to
 * each fragment by name.
 */
package com.raldenor.txsdk.frags;

public class FragmentClassName {
  /**
   * Each value comes from getName(), giving the package-qualified name.
   */
  public static String AGREEMENT = AgreementFragment.class.getName();
  public static String PERMISSION = PermissionFragment.class.getName();
  public static String LOGIN = RaldenorLoginFragment.class.getName();
  public static String REGIST = RaldenorRegistFragment.class.getName();
  public static String XIEYI = RaldenorXieyiFragment.class.getName();
  public static String AGREEMENT_NOBLE = NobleAgreeFragment.class.getName();
}

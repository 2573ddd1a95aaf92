/*
 * Serializable record of an account with its company, cost center and contract links, kept in
 * public fields with no behavior. Only branch, holder and accountType start as empty strings;
 * every other string starts null.
 */
package app.model;

import java.io.Serializable;

public class Account implements Serializable {

  private static final long serialVersionUID = 3647833L;

  public int id;
  public String name;
  public String number;
  public String branch = "";
  public String holder = "";
  public String accountType = "";
  public String code;
  public String key;
  public String type;
  /** Text the passenger typed for this business (e.g. a department). */
  public String value;
  public int companyId;
  public String companyName;
  public int costCenterId;
  public String costCenterName;
  public String contractName;

}

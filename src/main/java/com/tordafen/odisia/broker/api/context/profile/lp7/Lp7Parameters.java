/*
 * Groups the optional parameter blocks for PLP7, CLP7, MLP7 and DXLP7. @Valid cascades validation
 * only into the blocks that are non-null. Nothing here links a block to Lp7Profile's lp7Format, so
 * several blocks may be set at once, or none.
 */
package com.tordafen.odisia.broker.api.context.profile.lp7;

import jakarta.validation.Valid;

public class Lp7Parameters {

  /**
   * A present PLP7 block has its visible-signature and revocation settings validated in turn.
   */
  @Valid
  private Plp7Parameters plp7Parameters;

  @Valid
  private Clp7Parameters clp7Parameters;

  @Valid
  private Mlp7Parameters mlp7Parameters;

  @Valid
  private Dxlp7Parameters dxlp7Parameters;

  public Plp7Parameters getPlp7Parameters() {
    return plp7Parameters;
  }

  public void setPlp7Parameters(Plp7Parameters plp7Parameters) {
    this.plp7Parameters = plp7Parameters;
  }

  public Clp7Parameters getClp7Parameters() {
    return clp7Parameters;
  }

  public void setClp7Parameters(Clp7Parameters clp7Parameters) {
    this.clp7Parameters = clp7Parameters;
  }

  public Mlp7Parameters getMlp7Parameters() {
    return mlp7Parameters;
  }

  public void setMlp7Parameters(Mlp7Parameters mlp7Parameters) {
    this.mlp7Parameters = mlp7Parameters;
  }

  public Dxlp7Parameters getDxlp7Parameters() {
    return dxlp7Parameters;
  }

  public void setDxlp7Parameters(Dxlp7Parameters dxlp7Parameters) {
    this.dxlp7Parameters = dxlp7Parameters;
  }
}

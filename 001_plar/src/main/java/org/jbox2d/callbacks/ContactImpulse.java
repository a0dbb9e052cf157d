package org.jbox2d.callbacks;

public class ContactImpulse {

  /** The normal impulses applied at the contact points. */
  public float[] normalImpulses;

  /** The tangent (friction) impulses applied at the contact points. */
  public float[] tangentImpulses;

  /**
   * Sized for two contact points, one slot per point in each array.
   */
  public ContactImpulse(){
    normalImpulses = new float[2];
    tangentImpulses = new float[2];
  }
}

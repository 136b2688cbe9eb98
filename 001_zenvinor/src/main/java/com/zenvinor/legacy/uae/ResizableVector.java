/*
 * A raw Vector subclass whose two constructors only pass their arguments on to Vector.
 */
package com.zenvinor.legacy.uae;

import java.util.Vector;

public class ResizableVector extends Vector{



  public ResizableVector(int i, int j) {
    super(i,j);
  }

  public ResizableVector() {
    super();
  }
}

/*
 * Holds two broad-phase tree nodes and orders pairs by proxyA's key, then by proxyB's key, so
 * sorting places equal pairs next to each other.
 */
package org.jbox2d.collision.broadphase;

/**
 * A pair of proxies 
 *
 */
public class Pair implements Comparable<Pair> {
  public DynamicTreeNode proxyA;
  public DynamicTreeNode proxyB;
  
        public int compareTo(Pair p) {
            if (proxyA.key < p.proxyA.key) return -1;
            if (proxyA.key == p.proxyA.key) {
                if (proxyB.key < p.proxyB.key) return -1;
                if (proxyB.key == p.proxyB.key) return 0;
                return 1;
            }
            return 1;
        }
}

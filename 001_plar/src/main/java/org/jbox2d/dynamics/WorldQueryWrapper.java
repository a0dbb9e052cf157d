/*
 * Adapts a tree query to a fixture query: the user data of each visited node is cast to a Fixture
 * and passed to callback, whose boolean result goes back to the tree as is.
 */
package org.jbox2d.dynamics;

import org.jbox2d.callbacks.QueryCallback;
import org.jbox2d.callbacks.TreeCallback;
import org.jbox2d.collision.broadphase.BroadPhase;
import org.jbox2d.collision.broadphase.DynamicTreeNode;

/**
 * Callback class for AABB queries.
 * See World.Query
 */
class WorldQueryWrapper implements TreeCallback {
  BroadPhase broadPhase;
  QueryCallback callback;

  public boolean treeCallback(DynamicTreeNode node) {
    Fixture fixture = (Fixture) node.userData;
    return callback.reportFixture(fixture);
  }
}

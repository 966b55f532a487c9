package com.zerog.ia.designer;

/**
 * Stand-in for the designer's TaskCustomizer (the designer is not part of this code). The runtime
 * only tests whether a component is one.
 */
public interface TaskCustomizer {
}

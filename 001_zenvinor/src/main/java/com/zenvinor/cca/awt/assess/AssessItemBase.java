package com.zenvinor.cca.awt.assess;

import com.zenvinor.cca.awt.container.ContainerAwt;

/**
 * An entry of an assessment page: the items of one of its parts, together.
 */
public class AssessItemBase extends ContainerAwt {
}

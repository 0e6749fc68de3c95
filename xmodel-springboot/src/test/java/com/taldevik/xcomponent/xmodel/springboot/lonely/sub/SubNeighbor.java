package com.taldevik.xcomponent.xmodel.springboot.lonely.sub;

import com.taldevik.xcomponent.xmodel.core.ModelNeighborClass;

/** 位于子包中，不算Lonely的邻居类 */
@ModelNeighborClass
public class SubNeighbor {
}

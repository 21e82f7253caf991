package com.melvaza.log.model;

import java.io.Serializable;

/**
 * A feature-match rule. Lists of these are written to Redis by ToolRedis.fetureMatchStore, so the
 * class must stay Serializable.
 */
public class FetureMatch implements Serializable{

	private static final long serialVersionUID = 1L;

}

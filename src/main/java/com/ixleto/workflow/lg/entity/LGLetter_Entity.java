package com.ixleto.workflow.lg.entity;

import java.io.Serializable;

/**
 * A letter definition of the letter-generation module. Only named as a type by IOWClientManager's
 * letter look-ups; no code in this project builds or reads one.
 */
public class LGLetter_Entity implements Serializable {
}

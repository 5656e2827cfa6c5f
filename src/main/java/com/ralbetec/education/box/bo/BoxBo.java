/*
 * Empty base class that gives subclasses unqualified access to the BoxConst constants.
 */
package com.ralbetec.education.box.bo;

public class BoxBo implements BoxConst{
}

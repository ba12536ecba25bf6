/*
 * Empty marker type that several callback contracts here extend, declaring no methods itself.
 */
package com.solratec.listener;

public interface IZSBaseListener {
}

/*
 * Declares an empty type with no fields or methods beyond the default constructor.
 */
package com.zalvifen.entity;

public class OrderAddressEntity {
}

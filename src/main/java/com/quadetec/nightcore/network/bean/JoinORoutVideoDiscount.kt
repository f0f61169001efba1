/*
 * Declares an empty class with no fields, members or constructor parameters.
 */
package com.quadetec.nightcore.network.bean

class JoinORoutVideoDiscount

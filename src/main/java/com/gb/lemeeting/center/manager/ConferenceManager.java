/*
 * Declares an empty conference manager class in the manager package.
 */
package com.gb.lemeeting.center.manager;

public class ConferenceManager {

}

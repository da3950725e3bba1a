package com.welrirel.fxc.lib.cms.api.parser;

/**
 * Marks a type that an answer of the activity server is parsed into.
 */
public interface ResultCheck {
}

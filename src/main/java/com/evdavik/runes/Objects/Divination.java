package com.evdavik.runes.Objects;

/**
 * Another divination: a link like a contact.
 */
public class Divination extends Contact {
}

/*
 * Empty subclass of AndroidX FileProvider; all behaviour comes from the parent class.
 */
package com.evdavik.runes;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider
{
}

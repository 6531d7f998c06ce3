/*
 * Subclasses androidx FileProvider unchanged, so it behaves exactly like FileProvider.
 */
package es.lornevex.gauto.entities;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}

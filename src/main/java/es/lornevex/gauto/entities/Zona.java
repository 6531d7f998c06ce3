/*
 * Represents a zone keyed by a composite ZonaPK, with a name and a collection of Ruta objects.
 * Identity rests on the key alone: hashCode and equals ignore the name and the routes, so two Zona
 * objects with equal keys act as the same element in hash sets and as the same map key, even when
 * their names or routes differ.
 */
package es.lornevex.gauto.entities;

import java.util.Collection;

public class Zona
{

  protected ZonaPK zonaPK;
  private String nombre;
  private Collection<Ruta> rutaCollection;

  public Zona()
  {
  }

  public Zona(ZonaPK zonaPK)
  {
    this.zonaPK = zonaPK;
  }

  public Zona(ZonaPK zonaPK, String nombre)
  {
    this.zonaPK = zonaPK;
    this.nombre = nombre;
  }

  public Zona(int idZona, int idAACC)
  {
    this.zonaPK = new ZonaPK(idZona, idAACC);
  }

  public ZonaPK getZonaPK()
  {
    return zonaPK;
  }

  public void setZonaPK(ZonaPK zonaPK)
  {
    this.zonaPK = zonaPK;
  }

  public String getNombre()
  {
    return nombre;
  }

  public void setNombre(String nombre)
  {
    this.nombre = nombre;
  }

  public Collection<Ruta> getRutaCollection()
  {
    return rutaCollection;
  }

  public void setRutaCollection(Collection<Ruta> rutaCollection)
  {
    this.rutaCollection = rutaCollection;
  }

  @Override
  public int hashCode()
  {
    // A null key hashes to 0, which agrees with equals, where two instances with null keys are
    // equal.
    int hash = 0;
    hash += (zonaPK != null ? zonaPK.hashCode() : 0);
    return hash;
  }

  @Override
  public boolean equals(Object object)
  {
    if(!(object instanceof Zona))
    {
      return false;
    }
    Zona other = (Zona) object;
    // A null key matches only another null key. A non-null key defers to ZonaPK.equals, which
    // returns false for a null other key because instanceof fails on null.
    if((this.zonaPK == null && other.zonaPK != null)
            || (this.zonaPK != null && !this.zonaPK.equals(other.zonaPK)))
    {
      return false;
    }
    return true;
  }

  @Override
  public String toString()
  {
    return "es.lornevex.gauto.entities.Zona[ zonaPK=" + zonaPK + " ]";
  }
  
}

/*
 * Composite key of two int ids. Equality compares both ids, and the hash is their sum, so equal
 * keys always share a hash.
 */
package es.lornevex.gauto.entities;

public class ZonaPK
{

  private int idZona;
  private int idAACC;

  public ZonaPK()
  {
  }

  public ZonaPK(int idZona, int idAACC)
  {
    this.idZona = idZona;
    this.idAACC = idAACC;
  }

  public int getIdZona()
  {
    return idZona;
  }

  public void setIdZona(int idZona)
  {
    this.idZona = idZona;
  }

  public int getIdAACC()
  {
    return idAACC;
  }

  public void setIdAACC(int idAACC)
  {
    this.idAACC = idAACC;
  }

  @Override
  public int hashCode()
  {
    int hash = 0;
    // The sum ignores order, so (1, 2) and (2, 1) both hash to 3 yet are unequal. Large ids wrap
    // around silently on int overflow.
    hash += (int) idZona;
    hash += (int) idAACC;
    return hash;
  }

  @Override
  public boolean equals(Object object)
  {
    if(!(object instanceof ZonaPK))
    {
      return false;
    }
    ZonaPK other = (ZonaPK) object;
    if(this.idZona != other.idZona)
    {
      return false;
    }
    if(this.idAACC != other.idAACC)
    {
      return false;
    }
    return true;
  }

  @Override
  public String toString()
  {
    return "es.lornevex.gauto.entities.ZonaPK[ idZona=" + idZona
            + ", idAACC=" + idAACC + " ]";
  }
  
}

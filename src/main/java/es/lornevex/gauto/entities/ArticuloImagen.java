package es.lornevex.gauto.entities;

/**
 * Image of an article: tipo 0 is the thumbnail, tipo 1 a gallery photo. url is relative to images/.
 */
public class ArticuloImagen {
    private int tipo;
    private String url;

    public ArticuloImagen() {
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

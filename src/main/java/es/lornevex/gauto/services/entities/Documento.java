/*
 * Models a sales document made of a client's header data, a list of lines, and totals calculated
 * from those lines. Each LineaDocumento picks a unit price from client promotions, article
 * promotions, tariffs or the article's PVP, gathers promotions and discounts, and turns them into
 * bruto, neto and precioNeto. calcularDocumento then groups the lines' neto into three VAT buckets
 * by the article's idIva, applies the client's three general discounts in cascade, and adds VAT
 * and surcharge. Lines keep a reference to their Documento, which supplies the client for lookups
 * and the modoNormal flag that decides line equality, and so how addLinea merges lines. The
 * expected order is calculaCondicionesLinea, then calculaLinea on each line, then
 * calcularDocumento, which only reads each line's stored neto.
 */
package es.lornevex.gauto.services.entities;

import es.lornevex.gauto.Comun;
import es.lornevex.gauto.entities.IncidenciaDevolucion;
import es.lornevex.gauto.entities.IncidenciaDocumento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lr.utiles.Matematicas;

/**
 * Holds the state that calcularDocumento reads and writes. Most fields are plain values set by
 * callers. The discounted bases, the discount amounts, importeIva, importeRecargo, bruto,
 * totalImporte and unidadesTotales are overwritten on every call to calcularDocumento.
 */
public class Documento {

	
    private String serie="";
    private Long numero=0l;
    private Cliente cliente;
    private Date fecha;
    private Float efectivo=0f;
    /**
     * Rates per VAT bucket: unid1, unid2 and unid3 are percentages applied to the bases of
     * articles with idIva 1, 2 and 3. calcularDocumento replaces this with a new Unidades when
     * tipo is not 0.
     */
    private Unidades iva;
    /**
     * Surcharge rates per bucket, used only when the client's tipoRecargo is "1". They are
     * replaced the same way as iva when tipo is not 0.
     */
    private Unidades recargo;
    /**
     * Order matters here. nuevoNumeroLinea takes the next id from the last element, and addLinea
     * replaces a match in place so positions are kept.
     */
    private List<LineaDocumento> lineas = new ArrayList<LineaDocumento>();
    private Float totalImporte = new Float(0);
    private short estado;
    /**
     * Read by LineaDocumento.equals through each line's doc. True compares lines by idLinea, false
     * compares them by article, which changes what addLinea treats as the same line.
     */
    private boolean modoNormal=true;
    private byte tipoDocumento = 1;
    /**
     * calcularDocumento computes VAT only when this is 0. Any other value zeroes the iva and
     * recargo rates and the VAT amounts.
     */
    private byte tipo = 0;
    private byte tipoVenta=0;
    /**
     * Sum of the three bases after the general discounts, set by calcularDocumento, so it already
     * excludes dto1, dto2 and dtoPP.
     */
    private Float bruto=0f;
    /**
     * Per-bucket taxable bases after the general discounts. Slot n holds the lines whose article
     * has idIva n.
     */
    private Unidades bases;
    /**
     * Percentages copied from the client on every calcularDocumento call.
     */
    private Float dto1;
    private Float dto2;
    private Float dtoPP;
    /**
     * Amounts of each general discount, summed over the three buckets.
     */
    private Float iDto1;
    private Float iDto2;
    private Float iDtoPP;
    private Unidades importeIva;
    private Unidades importeRecargo;
    /**
     * Sum of the three unit slots of every priced line, plus each line's free units.
     */
    private Unidades unidadesTotales = new Unidades();
    private Date fechaServicio;
    
    private String identicket;
    private String observaciones;
    private String suDepartamento;
    private String suPedido;
    private IncidenciaDocumento incidenciaDocumento;    
    private byte distribucion = 0;
    private Proveedor proveedor;
    private es.lornevex.gauto.entities.FormaPago formaPago;
    
    /**
     * Article code given to the stock of lines built by lineaManual. LineaDocumento.equals also
     * compares article ids against it.
     */
    public static String CODIGO_ARTICULO_MANUAL = "99950000";
    
    		
    public Documento() {
    }

    /**
     * Header-only constructors. Lines start empty, serie and numero keep their field defaults
     * unless given, and nothing is calculated until calcularDocumento runs.
     */
    public Documento(Cliente cliente, Unidades iva, Unidades recargo,boolean modoNormal) {
        this.cliente = cliente;
        this.iva = iva;
        this.recargo = recargo;
        this.modoNormal = modoNormal;
    }

    public Documento(String serie, Long numero, Cliente cliente, Unidades iva, Unidades recargo,boolean modoNormal) {
        this.serie = serie;
        this.numero = numero;
        this.cliente = cliente;
        this.iva = iva;
        this.recargo = recargo;
        this.modoNormal = modoNormal;
    }

    /**
     * @return the serie
     */
    public String getSerie() {
        return serie;
    }

    /**
     * @param serie the serie to set
     */
    public void setSerie(String serie) {
        this.serie = serie;
    }

    /**
     * @return the numero
     */
    public Long getNumero() {
        return numero;
    }

    /**
     * @param numero the numero to set
     */
    public void setNumero(Long numero) {
        this.numero = numero;
    }

    /**
     * @return the cliente
     */
    public Cliente getCliente() {
        return cliente;
    }

    /**
     * @param cliente the cliente to set
     */
    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    

    /**
     * @return the efectivo
     */
    public Float getEfectivo() {
        return efectivo;
    }

    /**
     * @param efectivo the efectivo to set
     */
    public void setEfectivo(Float efectivo) {
        this.efectivo = efectivo;
    }

    /**
     * @return the lineas
     */
    public List<LineaDocumento> getLineas() {
        return lineas;
    }

    /**
     * @param lineas the lineas to set
     */
    public void setLineas(List<LineaDocumento> lineas) {
        this.lineas = lineas;
    }

    /**
     * @return the totalImporte
     */
    public Float getTotalImporte() {
        return totalImporte;
    }

    /**
     * @param totalImporte the totalImporte to set
     */
    public void setTotalImporte(Float totalImporte) {
        this.totalImporte = totalImporte;
    }

     /**
     * @return the unidadesTotales
     */
    public Unidades getUnidadesTotales() {
        return unidadesTotales;
    }

    /**
     * @param unidadesTotales the unidadesTotales to set
     */
    public void setUnidadesTotales(Unidades unidadesTotales) {
        this.unidadesTotales = unidadesTotales;
    }

    
    /**
     * @return the fecha
     */
    public Date getFecha() {
        return fecha;
    }

    /**
     * @param fecha the fecha to set
     */
    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    /**
     * @return the estado
     */
    public short getEstado() {
        return estado;
    }

    /**
     * @param estado the estado to set
     */
    public void setEstado(short estado) {
        this.estado = estado;
    }
    
    public boolean isModoNormal() {
        return modoNormal;
    }

    public void setModoNormal(boolean modoNormal) {
        this.modoNormal = modoNormal;
    }

    /**
     * Matching relies on LineaDocumento.equals. In normal mode a line with the same idLinea counts
     * as present; otherwise one with the same article does, or one with the same reference and
     * description for the manual code. A new line is appended even with zero units. A present line
     * is removed when the incoming line's units report zero; otherwise the incoming object takes
     * the stored one's place at the same index.
     */
    public void addLinea(LineaDocumento ld) {
        //solo tengo una linea por articulo asi que las demas lineas de ese mismo articulo se machacan
        

        if (!lineas.contains(ld)) {
            lineas.add(ld);
        }else{
            if(ld.getUnidades().isZero()){
                // removeLinea also goes through equals, so it removes the first stored line equal
                // to ld, not necessarily the same object.
                removeLinea(ld);
            }else{
                int i = lineas.indexOf(ld);
                // Replacing by index keeps the list order, so the id returned by nuevoNumeroLinea
                // is unaffected when the last line is swapped for an equal one.
                lineas.set(i,ld);
        }
    }
    }
    
    /**
     * Builds a line bound to this document but does not add it. Its new Articulo gets idIva 1, PVP
     * 0 and empty tariff, discount and promotion collections, so calculaPrecio and
     * calcularDescuentos iterate nothing and the price falls to 0. Price unit "1" makes
     * getUnidadesPrecio read unid1. The lineaManual flag is not set here, so calcularDocumento
     * puts this line's neto in bucket 1 unless the caller sets the flag.
     */
    public LineaDocumento lineaManual(){
    	LineaDocumento ld = new LineaDocumento(this);
    	//Articulo manual
    	ld.setArticulo(new Articulo());
    	ld.getArticulo().setIdIva(1);
    	ld.getArticulo().setDescripcion("Art\u00c3\u00adculo Manual");
    	ld.getArticulo().setPvp(0f);
    	ld.getArticulo().setTarifaArticuloCollection(new ArrayList<TarifaArticulo>());
    	ld.getArticulo().setDescuentoClienteArticuloCollection(new ArrayList<DescuentoClienteArticulo>());
    	ld.getArticulo().setPromocionArticuloCollection(new ArrayList<PromocionArticulo>());
    	ld.getArticulo().setPromocionClienteCollection(new ArrayList<PromocionCliente>());
    	ld.getArticulo().setUnidadPrecio("1");
    	ld.getArticulo().setUnidadesPrecio(1);
    	// The id comes from the current last line. A second manual line created before the first
    	// is added therefore gets the same idLinea and equals it in normal mode.
    	ld.setIdLinea(nuevoNumeroLinea());
    	ld.getArticulo().setArticuloStock(new ArticuloStock(CODIGO_ARTICULO_MANUAL, 0f, 0f, 0f, null, 0f));
    	return ld;
    }

    public void removeLinea(LineaDocumento ld) {
        lineas.remove(ld);
    }

    public int getNumeroLineas(){
        return getLineas().size();
    }
    
    /**
     * Counts lines whose priced slot is non-zero, with the slot chosen by the article's
     * unidadPrecio. A line with units (0,3,0) counts only if its article prices by unit "2". Lines
     * with null units are skipped before the article is read.
     */
    public int getNumeroLineasPedidas(){
    	int i = 0;
        for (Documento.LineaDocumento ld : getLineas()) {
        	if(ld.getUnidades()!=null){
	            if (ld.getUnidadesPrecio()!=0) {
	                i++;
	            }
        	}
        }
        return i;
    }

    /**
     * Uses the last line's id plus one, not the highest id. Ids 1, 2 and 5 give 6; an empty list
     * gives 1.
     */
    public Integer nuevoNumeroLinea(){
        if(lineas.size()>0){
            return (lineas.get(lineas.size()-1).getIdLinea()+1);
        }
        return 1;
    }
    
    /**
	 * @return the bases
	 */
	public Unidades getBases() {
		return bases;
	}

	/**
	 * @param bases the bases to set
	 */
	public void setBases(Unidades bases) {
		this.bases = bases;
	}
	
	
	
	/**
	 * @return the bruto
	 */
	public Float getBruto() {
		return bruto;
	}

	/**
	 * @param bruto the bruto to set
	 */
	public void setBruto(Float bruto) {
		this.bruto = bruto;
	}

	/**
	 * @return the dto1
	 */
	public Float getDto1() {
		return dto1;
	}

	/**
	 * @param dto1 the dto1 to set
	 */
	public void setDto1(Float dto1) {
		this.dto1 = dto1;
	}

	/**
	 * @return the dto2
	 */
	public Float getDto2() {
		return dto2;
	}

	/**
	 * @param dto2 the dto2 to set
	 */
	public void setDto2(Float dto2) {
		this.dto2 = dto2;
	}

	/**
	 * @return the dtoPP
	 */
	public Float getDtoPP() {
		return dtoPP;
	}

	/**
	 * @param dtoPP the dtoPP to set
	 */
	public void setDtoPP(Float dtoPP) {
		this.dtoPP = dtoPP;
	}
	
	
	

	/**
	 * @return the iDto1
	 */
	public Float getiDto1() {
		return iDto1;
	}

	/**
	 * @param iDto1 the iDto1 to set
	 */
	public void setiDto1(Float iDto1) {
		this.iDto1 = iDto1;
	}

	/**
	 * @return the iDto2
	 */
	public Float getiDto2() {
		return iDto2;
	}

	/**
	 * @param iDto2 the iDto2 to set
	 */
	public void setiDto2(Float iDto2) {
		this.iDto2 = iDto2;
	}

	/**
	 * @return the iDtoPP
	 */
	public Float getiDtoPP() {
		return iDtoPP;
	}

	/**
	 * @param iDtoPP the iDtoPP to set
	 */
	public void setiDtoPP(Float iDtoPP) {
		this.iDtoPP = iDtoPP;
	}

	

	/**
	 * @return the importeIva
	 */
	public Unidades getImporteIva() {
		return importeIva;
	}

	/**
	 * @param importeIva the importeIva to set
	 */
	public void setImporteIva(Unidades importeIva) {
		this.importeIva = importeIva;
	}

	/**
	 * @return the importeRecargo
	 */
	public Unidades getImporteRecargo() {
		return importeRecargo;
	}

	/**
	 * @param importeRecargo the importeRecargo to set
	 */
	public void setImporteRecargo(Unidades importeRecargo) {
		this.importeRecargo = importeRecargo;
	}

	
	
	/**
	 * @return the iva
	 */
	public Unidades getIva() {
		return iva;
	}

	/**
	 * @param iva the iva to set
	 */
	public void setIva(Unidades iva) {
		this.iva = iva;
	}

	/**
	 * @return the recargo
	 */
	public Unidades getRecargo() {
		return recargo;
	}

	/**
	 * @param recargo the recargo to set
	 */
	public void setRecargo(Unidades recargo) {
		this.recargo = recargo;
	}

	/**
	 * @return the tipo
	 */
	public byte getTipo() {
		return tipo;
	}

	/**
	 * @param tipo the tipo to set
	 */
	public void setTipo(byte tipo) {
		this.tipo = tipo;
	}

	/**
	 * @return the tipoDocumento
	 */
	public byte getTipoDocumento() {
		return tipoDocumento;
	}

	/**
	 * @param tipoDocumento the tipoDocumento to set
	 */
	public void setTipoDocumento(byte tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	/**
	 * @return the tipoVenta
	 */
	public byte getTipoVenta() {
		return tipoVenta;
	}

	/**
	 * @param tipoVenta the tipoVenta to set
	 */
	public void setTipoVenta(byte tipoVenta) {
		this.tipoVenta = tipoVenta;
	}
	
	

	public Date getFechaServicio() {
		return fechaServicio;
	}

	public void setFechaServicio(Date fechaServicio) {
		this.fechaServicio = fechaServicio;
	}

	public String getIdenticket() {
		return identicket;
	}

	public void setIdenticket(String identicket) {
		this.identicket = identicket;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

	/**
	 * @return the suDepartamento
	 */
	
	public String getSuDepartamento() {
		return suDepartamento;
	}

	/**
	 * @param suDepartamento the suDepartamento to set
	 */
	
	public void setSuDepartamento(String suDepartamento) {
		this.suDepartamento = suDepartamento;
	}

	/**
	 * @return the suPedido
	 */
	
	public String getSuPedido() {
		return suPedido;
	}

	/**
	 * @param suPedido the suPedido to set
	 */
	
	public void setSuPedido(String suPedido) {
		this.suPedido = suPedido;
	}



	/**
	 * @return the incidenciaDocumento
	 */
	
	public IncidenciaDocumento getIncidenciaDocumento() {
		return incidenciaDocumento;
	}

	/**
	 * @param incidenciaDocumento the incidenciaDocumento to set
	 */
	
	public void setIncidenciaDocumento(IncidenciaDocumento incidenciaDocumento) {
		this.incidenciaDocumento = incidenciaDocumento;
	}
	
	
	
	/**
	 * @return the distribucion
	 */
	
	public byte getDistribucion() {
		return distribucion;
	}

	/**
	 * @param distribucion the distribucion to set
	 */
	
	public void setDistribucion(byte distribucion) {
		this.distribucion = distribucion;
	}

	/**
	 * @return the proveedor
	 */
	
	public Proveedor getProveedor() {
		return proveedor;
	}

	/**
	 * @param proveedor the proveedor to set
	 */
	
	public void setProveedor(Proveedor proveedor) {
		this.proveedor = proveedor;
	}
	
	

	/**
	 * @return the formaPago
	 */
	
	public es.lornevex.gauto.entities.FormaPago getFormaPago() {
		return formaPago;
	}

	/**
	 * @param formaPago the formaPago to set
	 */
	
	public void setFormaPago(es.lornevex.gauto.entities.FormaPago formaPago) {
		this.formaPago = formaPago;
	}

	/**
	 * Offers one label when the client's documentoInicial is "1", "2", "3" or "4", and three
	 * labels for any other value.
	 */
	public List<String> getTiposDocumento(){
        List<String> l = new ArrayList<String>();
        
        if(cliente.getDocumentoInicial().equals("1")){
            l.add("Pedido");
        }else if(cliente.getDocumentoInicial().equals("2")){
            l.add("Albar\u00c3\u00a1n");
        }else if(cliente.getDocumentoInicial().equals("3")){
            l.add("Factura");
        }else if(cliente.getDocumentoInicial().equals("4")){
            l.add("Ticket");
        }else{
            l.add("Albar\u00c3\u00a1n");
            l.add("Factura");
            l.add("Ticket");
        }
        
        return l;
    }

    /**
     * Always the same three labels in the same order, in a new list on each call.
     */
    public List<String> getTiposVenta(){
        List<String> l = new ArrayList<String>(3);
        l.add("Venta");
        l.add("Devoluci\u00c3\u00b3n");
        l.add("Sin Cargo");
        return l;
    }
    
    
    
    /**
     * Recomputes every document total from the current lines and client without recalculating the
     * lines, so each line's neto must already be up to date. Calling it twice gives the same
     * result because every accumulator is rebuilt.
     */
    public void calcularDocumento(){

        // A fresh object, so units from an earlier call are not added again.
        unidadesTotales = new Unidades();

        // Running sums of line neto per VAT bucket. Lines whose article idIva is not 1, 2 or 3 are
        // left out of every base.
        float fBase1 = 0;
        float fBase2 = 0;
        float fBase3 = 0;
    
        for(LineaDocumento ld : getLineas()){
        	// Lines with null units contribute nothing. A line's paid units are counted only when
        	// its priced slot is non-zero, and then all three slots are added.
        	if(ld.getUnidades()!=null){
		            if(ld.getUnidadesPrecio()!=0){
		                unidadesTotales.addUnid1(ld.getUnidades().getUnid1());
		                unidadesTotales.addUnid2(ld.getUnidades().getUnid2());
		                unidadesTotales.addUnid3(ld.getUnidades().getUnid3());
	
		                // Manual lines add their units to the totals but none of their neto to a
		                // base.
		                if(!ld.isLineaManual()){
			                switch(ld.getArticulo().getIdIva()){
			                    case 1: fBase1 = fBase1 + ld.getNeto(); break;
			                    case 2: fBase2 = fBase2 + ld.getNeto(); break;
			                    case 3: fBase3 = fBase3 + ld.getNeto(); break;
			                }
	            		}
	
	            	}
		            
		            // Free units are added to the totals whether or not the line has paid units.
		            // They never reach a base, so they carry no amount.
		            if(ld.getUnidadPrecioSinCargo()!=0){
		                unidadesTotales.addUnid1(ld.getUnidadesSinCargo().getUnid1());
		                unidadesTotales.addUnid2(ld.getUnidadesSinCargo().getUnid2());
		                unidadesTotales.addUnid3(ld.getUnidadesSinCargo().getUnid3());
		            }
        	}

       }    

        //Descuentos generales
        dto1=cliente.getDescuentoGeneral();
        // Like dto1 above, these are taken from the client on each call, so values set through
        // setDto1, setDto2 or setDtoPP are overwritten.
        dto2=cliente.getDescuentoGeneral1();
        dtoPP=cliente.getDescuentoProntoPago();
                
        // New objects on each call. Only buckets with a non-zero sum set their slot below.
        bases = new Unidades();
        importeRecargo = new Unidades();
        
        
        
        float fImporteDto1;
        float fImporteDto2;
        float fImportePP2;

        
        // Reset so that the amounts below describe only this call.
        iDto1=new Float(0);
        iDto2=new Float(0);
        iDtoPP=new Float(0);
        
                        
        // Each discount is taken on the base left by the previous one and rounded to cents. A base
        // of 100 with dto1 10, dto2 5 and dtoPP 2 loses 10.00, then 4.50 of 90, then 1.71 of
        // 85.50, leaving 83.79. A bucket whose sum is zero is skipped and adds no discount amount.
        if(fBase1!=0){
            fBase1 = Matematicas.redondea(fBase1,2);
            
            fImporteDto1 = Matematicas.redondea((dto1*fBase1)/100,2);
            fBase1 = fBase1 - fImporteDto1;
            fImporteDto2 = Matematicas.redondea((dto2*fBase1)/100,2);
            fBase1 = fBase1 - fImporteDto2;
            fImportePP2 = Matematicas.redondea((dtoPP*fBase1)/100,2);
            fBase1 = fBase1 - fImportePP2;

            bases.setUnid1(fBase1);
            
            // Each bucket's discount amounts are added into the document-wide totals.
            iDto1 = iDto1+fImporteDto1;
            iDto2 = iDto2+fImporteDto2;
            iDtoPP = iDtoPP+fImportePP2;
        }
         // The same cascade for bucket 2, and for bucket 3 below, each using the same client
         // percentages.
         if(fBase2!=0){
            fBase2 = Matematicas.redondea(fBase2,2);
            
            fImporteDto1 = Matematicas.redondea((dto1*fBase2)/100,2);
            fBase2 = fBase2 - fImporteDto1;
            fImporteDto2 = Matematicas.redondea((dto2*fBase2)/100,2);
            fBase2 = fBase2 - fImporteDto2;
            fImportePP2 = Matematicas.redondea((dtoPP*fBase2)/100,2);
            fBase2 = fBase2 - fImportePP2;

            bases.setUnid2(fBase2);

            iDto1 = iDto1+fImporteDto1;
            iDto2 = iDto2+fImporteDto2;
            iDtoPP = iDtoPP+fImportePP2;
        }
         if(fBase3!=0){
            fBase3 = Matematicas.redondea(fBase3,2);
            
            fImporteDto1 = Matematicas.redondea((dto1*fBase3)/100,2);
            fBase3 = fBase3 - fImporteDto1;
            fImporteDto2 = Matematicas.redondea((dto2*fBase3)/100,2);
            fBase3 = fBase3 - fImporteDto2;
            fImportePP2 = Matematicas.redondea((dtoPP*fBase3)/100,2);
            fBase3 = fBase3 - fImportePP2;

            bases.setUnid3(fBase3);

            iDto1 = iDto1+fImporteDto1;
            iDto2 = iDto2+fImporteDto2;
            iDtoPP = iDtoPP+fImportePP2;
        }

         // VAT per bucket is the rate times the discounted base over 100, rounded. A rate of 21 on
         // 83.79 gives 17.5959, stored as 17.60. When tipo is not 0 the iva and recargo fields
         // themselves are replaced, so a later call with tipo back at 0 uses the replaced rates
         // until the caller sets them again.
         if(tipo==0){
        	 importeIva = new Unidades(Matematicas.redondea(iva.getUnid1()*fBase1/100,2),
        			 Matematicas.redondea(iva.getUnid2()*fBase2/100,2),
        			 Matematicas.redondea(iva.getUnid3()*fBase3/100,2));
         }else{
        	 iva = new Unidades();
        	 recargo = new Unidades();
        	importeIva = new Unidades();
        }
                       
        // The surcharge depends on the client's tipoRecargo. "0" adds none and "1" applies the
        // rate times the base per bucket (5.2 on 83.79 gives 4.36). "9" clears both VAT and
        // surcharge even when tipo is 0, and any other value keeps the new Unidades created above.
        if(cliente.getTipoRecargo().equals("0")){
            //no calculo recargo
            importeRecargo = new Unidades();
        }else if(cliente.getTipoRecargo().equals("1")){
            importeRecargo = new Unidades(Matematicas.redondea(fBase1*recargo.getUnid1()/100,2),
            		Matematicas.redondea(fBase2*recargo.getUnid2()/100,2),
            		Matematicas.redondea(fBase3*recargo.getUnid3()/100,2));
        }else if(cliente.getTipoRecargo().equals("9")){
            importeIva = new Unidades();
            importeRecargo = new Unidades();

        }
           
        
        // bruto is the sum of the discounted bases, and the total adds VAT and surcharge: 83.79 +
        // 17.60 + 4.36 gives 105.75.
        setBruto(Matematicas.redondea(bases.getUnid1() + bases.getUnid2() + bases.getUnid3(),2));
        setTotalImporte(Matematicas.redondea(bases.getUnid1() + bases.getUnid2() + bases.getUnid3() +
                importeIva.getUnid1() + importeIva.getUnid2() + importeIva.getUnid3() +
                importeRecargo.getUnid1() + importeRecargo.getUnid2() + importeRecargo.getUnid3(),2));


    }



	/**
	 * One document line: its article, its units, the price chosen for it, the promotions and
	 * discounts that apply, and the amounts derived from them. Methods that read doc need a line
	 * built with the Documento constructor, because the no-argument one leaves doc null. These are
	 * the price and promotion lookups, calcularDescuentos, equals and hashCode.
	 */
	public static class LineaDocumento{


	    

	    private Articulo articulo;
	    private Float precio;
	    private Articulo mercanciaEspecialArticulo;
	    /**
	     * Zero means no promotional price; a positive value replaces precio in calculaLinea.
	     */
	    private Float promocionPrecio=0f;
	    private Float descuentoImporte=0f;
	    private Float descuentoPorcentaje1=0f;
	    private Float descuentoPorcentaje2=0f;
	    private Float promocionImporte=0f;
	    private Float promocionDescuento=0f;
	    /**
	     * Lot promotion: for every mercanciaEntrega units delivered, mercanciaCobra units are
	     * charged. The defaults of 1 and 1 charge every unit.
	     */
	    private Float mercanciaEntrega=1f;
	    private Float mercanciaCobra=1f;
	    private Float mercanciaEspecialEntrega=1f;
	    private Float mercanciaEspecialCobra=1f;
	    private Float unidadesArticuloMercanciaEspecial=0f;
	    /**
	     * Amounts that calculaLinea derives from the percentages and per-unit values, rounded to
	     * cents.
	     */
	    private Float importePromocionImporte;
	    private Float importePromocionPorcentaje;
	    private Float importeDescuentoImporte;
	    private Float importeDescuentoPorcentaje1;
	    private Float importeDescuentoPorcentaje2;
	    private Float bruto;
	    /**
	     * The line's discounted amount, read by calcularDocumento to build the VAT bases.
	     */
	    private Float neto=0f;
	    /**
	     * Unit net price: neto divided by the charged quantity, or the net of a single unit when
	     * nothing is charged.
	     */
	    private Float precioNeto;
	    /**
	     * Used instead of the calculated price when pvpManual is true.
	     */
	    private Float precioManual;   
	    private String observaciones="";
	    private Integer idLinea;
	    /**
	     * Ids of the promotion or discount that set the matching value, kept beside it.
	     */
	    private String tPromocionPrecio;
	    private String tPromocionImporte;
	    private String tPromocionDescuento;
	    private String tPromocionMercancia;
	    private String tPromocionMercanciaEspecial;
	    private String tDescuentoImporte;
	    private String tDescuentoPorcentaje1;
	    private String tDescuentoPorcentaje2;
	    /**
	     * Recomputed and stored on every getCantidadCobrada call, so a value given to
	     * setCantidadCobrada lasts only until the next read.
	     */
	    private Float cantidadCobrada; 


	    private boolean selected = false;
	    /**
	     * Three unit slots; the article's unidadPrecio picks which one is priced.
	     */
	    private Unidades unidades = new Unidades(0f,0f,0f);
	    private boolean favorito=false;
	    private byte tipoLinea = 0;
	    /**
	     * Decides which tariff id calculaPrecio searches. It is updated whenever a matching tariff
	     * is found or cambiaTarifa is called.
	     */
	    private TarifaArticulo tarifaAplicada;
	    private String referencia="";
	    private IncidenciaDocumento incidenciaLinea;
	    private Float precioMinimo;
	    private IncidenciaDevolucion incidenciaDevolucion;
	    /**
	     * calcularDocumento counts the units of a manual line but leaves its neto out of the
	     * bases.
	     */
	    private boolean lineaManual;
	    
	    /**
	     * Discount lists supplied by the caller and read only by calcularDescuentos.
	     */
	    private List<DescuentoClienteGrupoArticulo> descuentosClienteGrupoArticulo;
	    private List<DescuentoGrupoClienteGrupoArticulo> descuentosGrupoClienteGrupoArticulo;
	    
	    /**
	     * Free units, counted in the document's unit totals but never charged.
	     */
	    private Unidades unidadesSinCargo = new Unidades(0f,0f,0f);

	    /**
	     * Parent document, the source of the client used in every lookup and of the modoNormal
	     * flag used by equals and hashCode.
	     */
	    private Documento doc;
	    
	    public LineaDocumento(){
	    }

	    public LineaDocumento(Documento d){
	    	doc = d;
	    }

	    /**
	     * @return the idLinea
	     */
	    public Integer getIdLinea() {
	        return idLinea;
	    }

	    /**
	     * @param idLinea the idLinea to set
	     */
	    public void setIdLinea(Integer idLinea) {
	        this.idLinea = idLinea;
	    }

	    /**
	     * @return the selected
	     */
	    public boolean isSelected() {
	        return selected;
	    }

	    /**
	     * @param selected the selected to set
	     */
	    public void setSelected(boolean selected) {
	        this.selected = selected;
	    }

	    /**
	     * @return the unidades
	     */
	    public Unidades getUnidades() {
	        return unidades;
	    }

	    /**
	     * @param unidades the unidades to set
	     */
	    public void setUnidades(Unidades unidades) {
	        this.unidades = unidades;
	    }
	    
	    
	    public boolean isFavorito() {
	        return favorito;
	    }

	    public void setFavorito(boolean favorito) {
	        this.favorito = favorito;
	    }

	   
	    /**
	     * @return the articulo
	     */
	    public Articulo getArticulo() {
	        return articulo;
	    }

	    /**
	     * @param articulo the articulo to set
	     */
	    public void setArticulo(Articulo articulo) {
	        this.articulo = articulo;
	    }

	    /**
	     * @return the referencia
	     */
	    public String getReferencia() {
	        return referencia;
	    }

	    /**
	     * @param referencia the referencia to set
	     */
	    public void setReferencia(String referencia) {
	        this.referencia = referencia;
	    }

	    /**
	     * @return the observaciones
	     */
	    public String getObservaciones() {
	        // A null value is replaced by an empty string and kept, so later reads return that
	        // same value.
	        if(observaciones==null)observaciones="";
	        return observaciones;
	    }

	    /**
	     * @param observaciones the observaciones to set
	     */
	    public void setObservaciones(String observaciones) {
	        this.observaciones = observaciones;
	    }
	    

	    /**
	     * @return the tarifaAplicada
	     */
	    public TarifaArticulo getTarifaAplicada() {
	        return tarifaAplicada;
	    }

	    /**
	     * @param tarifaAplicada the tarifaAplicada to set
	     */
	    public void setTarifaAplicada(TarifaArticulo tarifaAplicada) {
	        this.tarifaAplicada = tarifaAplicada;
	    }

	    /**
	     * Picks the slot named by the article's unidadPrecio: "2" reads unid2, "3" reads unid3,
	     * and anything else reads unid1. Units (4,2,0) give 2 for "2" and 4 for "1". Null units or
	     * a null slot give 0, but the article must be set.
	     */
	    public Float getUnidadesPrecio(){
	    	if(getUnidades()==null){
	    		return 0f;
	    	}else{
		        if(getArticulo().getUnidadPrecio().equals("2")){
		            return (getUnidades().getUnid2()==null?0:getUnidades().getUnid2());
		        }else if(getArticulo().getUnidadPrecio().equals("3")){
		            return (getUnidades().getUnid3()==null?0:getUnidades().getUnid3());
		        }else{
		            return (getUnidades().getUnid1()==null?0:getUnidades().getUnid1());
		        }
	    	}

	    }
	    /**
	     * @return the descuentoImporte
	     */
	    public Float getDescuentoImporte() {
	        return descuentoImporte;
	    }

	    /**
	     * @param descuentoImporte the descuentoImporte to set
	     */
	    public void setDescuentoImporte(Float descuentoImporte) {
	        this.descuentoImporte = descuentoImporte;
	    }

	    /**
	     * @return the descuentoPorcentaje1
	     */
	    public Float getDescuentoPorcentaje1() {
	        return descuentoPorcentaje1;
	    }

	    /**
	     * @param descuentoPorcentaje1 the descuentoPorcentaje1 to set
	     */
	    public void setDescuentoPorcentaje1(Float descuentoPorcentaje1) {
	        this.descuentoPorcentaje1 = descuentoPorcentaje1;
	    }

	    /**
	     * @return the descuentoPorcentaje2
	     */
	    public Float getDescuentoPorcentaje2() {
	        return descuentoPorcentaje2;
	    }

	    /**
	     * @param descuentoPorcentaje2 the descuentoPorcentaje2 to set
	     */
	    public void setDescuentoPorcentaje2(Float descuentoPorcentaje2) {
	        this.descuentoPorcentaje2 = descuentoPorcentaje2;
	    }

	    /**
	     * @return the mercanciaCobra
	     */
	    public Float getMercanciaCobra() {
	        return mercanciaCobra;
	    }

	    /**
	     * @param mercanciaCobra the mercanciaCobra to set
	     */
	    public void setMercanciaCobra(Float mercanciaCobra) {
	        this.mercanciaCobra = mercanciaCobra;
	    }

	    /**
	     * @return the mercanciaEntrega
	     */
	    public Float getMercanciaEntrega() {
	        return mercanciaEntrega;
	    }

	    /**
	     * @param mercanciaEntrega the mercanciaEntrega to set
	     */
	    public void setMercanciaEntrega(Float mercanciaEntrega) {
	        this.mercanciaEntrega = mercanciaEntrega;
	    }

	    /**
	     * @return the mercanciaEspecialArticulo
	     */
	    public Articulo getMercanciaEspecialArticulo() {
	        return mercanciaEspecialArticulo;
	    }

	    /**
	     * @param mercanciaEspecialArticulo the mercanciaEspecialArticulo to set
	     */
	    public void setMercanciaEspecialArticulo(Articulo mercanciaEspecialArticulo) {
	        this.mercanciaEspecialArticulo = mercanciaEspecialArticulo;
	    }

	    /**
	     * @return the mercanciaEspecialCobra
	     */
	    public Float getMercanciaEspecialCobra() {
	        return mercanciaEspecialCobra;
	    }

	    /**
	     * @param mercanciaEspecialCobra the mercanciaEspecialCobra to set
	     */
	    public void setMercanciaEspecialCobra(Float mercanciaEspecialCobra) {
	        this.mercanciaEspecialCobra = mercanciaEspecialCobra;
	    }

	    /**
	     * @return the mercanciaEspecialEntrega
	     */
	    public Float getMercanciaEspecialEntrega() {
	        return mercanciaEspecialEntrega;
	    }

	    /**
	     * @param mercanciaEspecialEntrega the mercanciaEspecialEntrega to set
	     */
	    public void setMercanciaEspecialEntrega(Float mercanciaEspecialEntrega) {
	        this.mercanciaEspecialEntrega = mercanciaEspecialEntrega;
	    }

	    /**
	     * @return the unidadesArticuloMercanciaEspecial
	     */
	    public Float getUnidadesArticuloMercanciaEspecial() {
	        return unidadesArticuloMercanciaEspecial;
	    }

	    /**
	     * @param unidadesArticuloMercanciaEspecial the unidadesArticuloMercanciaEspecial to set
	     */
	    public void setUnidadesArticuloMercanciaEspecial(Float unidadesArticuloMercanciaEspecial) {
	        this.unidadesArticuloMercanciaEspecial = unidadesArticuloMercanciaEspecial;
	    }

	    /**
	     * @return the bruto
	     */
	    public Float getBruto() {
	        return bruto;
	    }

	    /**
	     * @param bruto the bruto to set
	     */
	    public void setBruto(Float bruto) {
	        this.bruto = bruto;
	    }

	    /**
	     * @return the neto
	     */
	    public Float getNeto() {
	        return neto;
	    }

	    /**
	     * @param neto the neto to set
	     */
	    public void setNeto(Float neto) {
	        this.neto = neto;
	    }

	    /**
	     * @return the importeDescuentoImporte
	     */
	    public Float getImporteDescuentoImporte() {
	        return importeDescuentoImporte;
	    }

	    /**
	     * @param importeDescuentoImporte the importeDescuentoImporte to set
	     */
	    public void setImporteDescuentoImporte(Float importeDescuentoImporte) {
	        this.importeDescuentoImporte = importeDescuentoImporte;
	    }

	    /**
	     * @return the importeDescuentoPorcentaje1
	     */
	    public Float getImporteDescuentoPorcentaje1() {
	        return importeDescuentoPorcentaje1;
	    }

	    /**
	     * @param importeDescuentoPorcentaje1 the importeDescuentoPorcentaje1 to set
	     */
	    public void setImporteDescuentoPorcentaje1(Float importeDescuentoPorcentaje1) {
	        this.importeDescuentoPorcentaje1 = importeDescuentoPorcentaje1;
	    }

	    /**
	     * @return the importeDescuentoPorcentaje2
	     */
	    public Float getImporteDescuentoPorcentaje2() {
	        return importeDescuentoPorcentaje2;
	    }

	    /**
	     * @param importeDescuentoPorcentaje2 the importeDescuentoPorcentaje2 to set
	     */
	    public void setImporteDescuentoPorcentaje2(Float importeDescuentoPorcentaje2) {
	        this.importeDescuentoPorcentaje2 = importeDescuentoPorcentaje2;
	    }

	    /**
	     * @return the importePromocionImporte
	     */
	    public Float getImportePromocionImporte() {
	        return importePromocionImporte;
	    }

	    /**
	     * @param importePromocionImporte the importePromocionImporte to set
	     */
	    public void setImportePromocionImporte(Float importePromocionImporte) {
	        this.importePromocionImporte = importePromocionImporte;
	    }

	    /**
	     * @return the importePromocionPorcentaje
	     */
	    public Float getImportePromocionPorcentaje() {
	        return importePromocionPorcentaje;
	    }

	    /**
	     * @param importePromocionPorcentaje the importePromocionPorcentaje to set
	     */
	    public void setImportePromocionPorcentaje(Float importePromocionPorcentaje) {
	        this.importePromocionPorcentaje = importePromocionPorcentaje;
	    }

	    
	    /**
	     * Switches calculaLinea between the promotion and discount chain and a plain precioManual
	     * times quantity.
	     */
	    private boolean pvpManual;

	    public boolean isPvpManual() {
	        return pvpManual;
	    }

	    public void setPvpManual(boolean pvpManual) {
	        this.pvpManual = pvpManual;
	    }

	    /**
	     * @return the precio
	     */
	    public Float getPrecio() {
	        return precio;
	    }

	    /**
	     * @param precio the precio to set
	     */
	    public void setPrecio(Float precio) {
	        this.precio = precio;
	    }

	    /**
	     * @return the precioManual
	     */
	    public Float getPrecioManual() {
	        return precioManual;
	    }

	    /**
	     * @param precioManual the precioManual to set
	     */
	    public void setPrecioManual(Float precioManual) {
	        this.precioManual = precioManual;
	    }

	    /**
	     * @return the precioNeto
	     */
	    public Float getPrecioNeto() {
	        // Recalculates the whole line before answering. Each call therefore rewrites bruto,
	        // neto and the discount amounts, and can replace precio with a positive
	        // promocionPrecio.
	        calculaLinea();
	        return precioNeto;
	    }

	    /**
	     * @param precioNeto the precioNeto to set
	     */
	    public void setPrecioNeto(Float precioNeto) {
	        this.precioNeto = precioNeto;
	    }

	   
	    /**
	     * @return the promocionDescuento
	     */
	    public Float getPromocionDescuento() {
	        return promocionDescuento;
	    }

	    /**
	     * @param promocionDescuento the promocionDescuento to set
	     */
	    public void setPromocionDescuento(Float promocionDescuento) {
	        this.promocionDescuento = promocionDescuento;
	    }

	    /**
	     * @return the promocionImporte
	     */
	    public Float getPromocionImporte() {
	        return promocionImporte;
	    }

	    /**
	     * @param promocionImporte the promocionImporte to set
	     */
	    public void setPromocionImporte(Float promocionImporte) {
	        this.promocionImporte = promocionImporte;
	    }

	    /**
	     * @return the promocionPrecio
	     */
	    public Float getPromocionPrecio() {
	        return promocionPrecio;
	    }

	    /**
	     * @param promocionPrecio the promocionPrecio to set
	     */
	    public void setPromocionPrecio(Float promocionPrecio) {
	        this.promocionPrecio = promocionPrecio;
	    }

		/**
		 * @return the tDescuentoImporte
		 */
		public String gettDescuentoImporte() {
			return tDescuentoImporte;
		}

		/**
		 * @param tDescuentoImporte the tDescuentoImporte to set
		 */
		public void settDescuentoImporte(String tDescuentoImporte) {
			this.tDescuentoImporte = tDescuentoImporte;
		}

		/**
		 * @return the tDescuentoPorcentaje1
		 */
		public String gettDescuentoPorcentaje1() {
			return tDescuentoPorcentaje1;
		}

		/**
		 * @param tDescuentoPorcentaje1 the tDescuentoPorcentaje1 to set
		 */
		public void settDescuentoPorcentaje1(String tDescuentoPorcentaje1) {
			this.tDescuentoPorcentaje1 = tDescuentoPorcentaje1;
		}

		/**
		 * @return the tDescuentoPorcentaje2
		 */
		public String gettDescuentoPorcentaje2() {
			return tDescuentoPorcentaje2;
		}

		/**
		 * @param tDescuentoPorcentaje2 the tDescuentoPorcentaje2 to set
		 */
		public void settDescuentoPorcentaje2(String tDescuentoPorcentaje2) {
			this.tDescuentoPorcentaje2 = tDescuentoPorcentaje2;
		}

		/**
		 * @return the tPromocionPrecio
		 */
		public String gettPromocionPrecio() {
			return tPromocionPrecio;
		}

		/**
		 * @param tPromocionPrecio the tPromocionPrecio to set
		 */
		public void settPromocionPrecio(String tPromocionPrecio) {
			this.tPromocionPrecio = tPromocionPrecio;
		}

		/**
		 * @return the tPromocionImporte
		 */
		public String gettPromocionImporte() {
			return tPromocionImporte;
		}

		/**
		 * @param tPromocionImporte the tPromocionImporte to set
		 */
		public void settPromocionImporte(String tPromocionImporte) {
			this.tPromocionImporte = tPromocionImporte;
		}

		/**
		 * @return the tPromocionDescuento
		 */
		public String gettPromocionDescuento() {
			return tPromocionDescuento;
		}

		/**
		 * @param tPromocionDescuento the tPromocionDescuento to set
		 */
		public void settPromocionDescuento(String tPromocionDescuento) {
			this.tPromocionDescuento = tPromocionDescuento;
		}

		/**
		 * @return the tPromocionMercancia
		 */
		public String gettPromocionMercancia() {
			return tPromocionMercancia;
		}

		/**
		 * @param tPromocionMercancia the tPromocionMercancia to set
		 */
		public void settPromocionMercancia(String tPromocionMercancia) {
			this.tPromocionMercancia = tPromocionMercancia;
		}

		/**
		 * @return the tPromocionMercanciaEspecial
		 */
		public String gettPromocionMercanciaEspecial() {
			return tPromocionMercanciaEspecial;
		}

		/**
		 * @param tPromocionMercanciaEspecial the tPromocionMercanciaEspecial to set
		 */
		public void settPromocionMercanciaEspecial(
				String tPromocionMercanciaEspecial) {
			this.tPromocionMercanciaEspecial = tPromocionMercanciaEspecial;
		}

		/**
		 * @return the descuentosClienteGrupoArticulo
		 */
		public List<DescuentoClienteGrupoArticulo> getDescuentosClienteGrupoArticulo() {
			return descuentosClienteGrupoArticulo;
		}

		/**
		 * @param descuentosClienteGrupoArticulo the descuentosClienteGrupoArticulo to set
		 */
		public void setDescuentosClienteGrupoArticulo(
				List<DescuentoClienteGrupoArticulo> descuentosClienteGrupoArticulo) {
			this.descuentosClienteGrupoArticulo = descuentosClienteGrupoArticulo;
		}
		
		

	    /**
		 * @return the descuentosGrupoClienteGrupoArticulo
		 */
		public List<DescuentoGrupoClienteGrupoArticulo> getDescuentosGrupoClienteGrupoArticulo() {
			return descuentosGrupoClienteGrupoArticulo;
		}

		/**
		 * @param descuentosGrupoClienteGrupoArticulo the descuentosGrupoClienteGrupoArticulo to set
		 */
		public void setDescuentosGrupoClienteGrupoArticulo(
				List<DescuentoGrupoClienteGrupoArticulo> descuentosGrupoClienteGrupoArticulo) {
			this.descuentosGrupoClienteGrupoArticulo = descuentosGrupoClienteGrupoArticulo;
		}

		/**
		 * Charges the units minus the free units of each full lot. With 7 units, entrega 3 and
		 * cobra 2, floor(7/3) gives 2 lots and 2 × (3 − 2) gives 2 free units, so 5 are charged.
		 * Equal entrega and cobra values give a zero deduction, the same result as the else
		 * branch.
		 */
		public Float getCantidadCobrada(){
	        if(mercanciaEntrega!=mercanciaCobra){
	            double prueba = Math.floor(getUnidadesPrecio()/mercanciaEntrega)*(mercanciaEntrega-mercanciaCobra);
	            cantidadCobrada = new Float(getUnidadesPrecio()-prueba);
	            
	        }else{
	            cantidadCobrada = getUnidadesPrecio();
	        }
	        
	        
	        return cantidadCobrada;
	    }

	    /**
	     * @param cantidadCobrada the cantidadCobrada to set
	     */
	    public void setCantidadCobrada(Float cantidadCobrada) {
	        this.cantidadCobrada = cantidadCobrada;
	    }

	    /**
	     * Copies the article's tariffs into a new list; a null collection gives an empty list.
	     */
	    public List<TarifaArticulo> getTarifas(){
	        List<TarifaArticulo> l = new ArrayList<TarifaArticulo>();
	        if (articulo.getTarifaArticuloCollection()!=null){
	            for(TarifaArticulo ta:(articulo.getTarifaArticuloCollection())){
	                l.add(ta);
	            }
	        }
	        return l;
	    }

		/**
		 * @return the incidenciaLinea
		 */
		public IncidenciaDocumento getIncidenciaLinea() {
			return incidenciaLinea;
		}

		/**
		 * @param incidenciaLinea the incidenciaLinea to set
		 */
		public void setIncidenciaLinea(IncidenciaDocumento incidenciaLinea) {
			this.incidenciaLinea = incidenciaLinea;
		}

		/**
		 * @return the tipoLinea
		 */
		public byte getTipoLinea() {
			return tipoLinea;
		}

		/**
		 * @param tipoLinea the tipoLinea to set
		 */
		public void setTipoLinea(byte tipoLinea) {
			this.tipoLinea = tipoLinea;
		}

		
		
		public Float getPrecioMinimo() {
			return precioMinimo;
		}

		public void setPrecioMinimo(Float precioMinimo) {
			this.precioMinimo = precioMinimo;
		}
		
		

		public IncidenciaDevolucion getIncidenciaDevolucion() {
			return incidenciaDevolucion;
		}

		public void setIncidenciaDevolucion(IncidenciaDevolucion incidenciaDevolucion) {
			this.incidenciaDevolucion = incidenciaDevolucion;
		}

		public boolean isLineaManual() {
			return lineaManual;
		}

		public void setLineaManual(boolean lineaManual) {
			this.lineaManual = lineaManual;
		}

		public boolean isCondicionesManual() {
			return condicionesManual;
		}

		public void setCondicionesManual(boolean condicionesManual) {
			this.condicionesManual = condicionesManual;
		}
		private boolean condicionesManual;


		/**
		 * The same test that calcularDocumento and getNumeroLineasPedidas use to count a line as
		 * priced.
		 */
		public boolean tieneUnidadesPrecio(){
			return (getUnidades()!=null && getUnidadesPrecio()!=0);
		}

		/**
		 * Order matters: calculaPromociones fills the promotion fields that calcularDescuentos
		 * checks when the client's compatibility is "1". None of the three steps clears promotion
		 * values left by an earlier run; limpiarDescuentosPromociones does that. calculaLinea is
		 * not called here.
		 */
		public void calculaCondicionesLinea(){
			calculaPrecio();
			calculaPromociones();
			calcularDescuentos();
		}
		
		/**
		 * Among this client's active promotions of tipo "1", picks the one ending latest; when end
		 * dates are equal, the first one found stays. Clients are matched by comparing the
		 * promotion's idCliente with the clientePK of the client read through doc.
		 */
		private PromocionCliente getPromocionClientePrecio(){
	        PromocionCliente promo = null;

	        //precios promocion
	        if(articulo.getPromocionClienteCollection()!=null){
	            for(PromocionCliente prc:articulo.getPromocionClienteCollection()){
	                if(prc.getIdCliente().equals(doc.getCliente().getClientePK())){
	                    // The current time is read again for each promotion, not once per call.
	                    Date actual = new Date();
	                    int fi = prc.getFechaInicio().compareTo(actual);
	                    int ff = prc.getFechaFin().compareTo(actual);

	                    // fi ≤ 0 means the promotion started at or before now, and ff ≥ 0 means it
	                    // ends now or later, so both bounds are inclusive.
	                    if(prc.getTipo().equals("1") && fi<=0 && ff>=0){
	                        if(promo==null){
	                            promo = prc;
	                        }else if(prc.getFechaFin().after(promo.getFechaFin())){
	                            promo = prc;
	                        }
	                    }
	                }
	            }

	        }
	        return promo;
		}

		/**
		 * All of this client's active promotions whose tipo is not "1", in collection order.
		 * calculaPromociones applies them in that order.
		 */
		private List<PromocionCliente> getPromocionesCliente(){
	        
			List<PromocionCliente> lcli = new ArrayList<PromocionCliente>();

	        //descuentos y mercancia
	        if(articulo.getPromocionClienteCollection()!=null){
	            for(PromocionCliente prc:articulo.getPromocionClienteCollection()){
	                if(prc.getIdCliente().equals(doc.getCliente().getClientePK())){
	                    Date actual = new Date();
	                    int fi = prc.getFechaInicio().compareTo(actual);
	                    int ff = prc.getFechaFin().compareTo(actual);

	                    if(!prc.getTipo().equals("1") && fi<=0 && ff>=0){
	                        lcli.add(prc);
	                    }
	                }
	            }
	        }
	        return lcli;
		}
		
		/**
		 * The same choice as the client version, made over the article's own promotions, which are
		 * not filtered by client.
		 */
		private PromocionArticulo getPromocionArticuloPrecio(){
	        PromocionArticulo promo = null;
	        
	        //precios promocion
	        if(articulo.getPromocionArticuloCollection()!=null){
	            for(PromocionArticulo a:articulo.getPromocionArticuloCollection()){
	                Date actual = new Date();
	                int fi = a.getFechaInicio().compareTo(actual);
	                int ff = a.getFechaFin().compareTo(actual);

	                if(a.getTipo().equals("1") && fi<=0 && ff>=0){
	                    if(promo==null){
	                        promo = a;
	                    }else if(a.getFechaFin().after(promo.getFechaFin())){
	                        promo = a;
	                    }
	                }
	            }
	        }
			return promo;
			
		}
		
		/**
		 * Every active article promotion whose tipo is not "1", in collection order.
		 */
		private List<PromocionArticulo> getPromocionesArticulo(){
	        
			List<PromocionArticulo> lart = new ArrayList<PromocionArticulo>();
	        
	        if(articulo.getPromocionArticuloCollection()!=null){
	            for(PromocionArticulo a:articulo.getPromocionArticuloCollection()){
	                Date actual = new Date();
	                int fi = a.getFechaInicio().compareTo(actual);
	                int ff = a.getFechaFin().compareTo(actual);

	                if(!a.getTipo().equals("1") && fi<=0 && ff>=0){
	                    lart.add(a);
	                }
	            }
	        }
	        return lart;
		}

		/**
		 * Resolves precio in priority order: client price promotion, then article price promotion,
		 * then tariff, then article PVP. Each step runs only while precio is still 0, so a
		 * promotion or tariff priced at 0 falls through to the next source.
		 */
		public void calculaPrecio(){
			
			// Reset so that a price from an earlier run does not block the lookups.
			setPrecio(new Float(0));
			
			PromocionCliente prc = getPromocionClientePrecio();
			if(prc!=null){
				// A client price promotion sets precio and records both the promotion price and
				// its id.
				setPrecio(prc.getPvp());
	            setPromocionPrecio(prc.getPvp());
	            settPromocionPrecio(prc.getIdPromocion());
			}

	        if (getPrecio()==0){
	        	PromocionArticulo a = getPromocionArticuloPrecio();
	            if(a!=null){
	            	// Article-wide price promotions are consulted only when no client price
	            	// promotion gave a non-zero price.
	            	setPrecio(a.getPvp());
	                setPromocionPrecio(a.getPvp());
	                settPromocionPrecio(a.getIdPromocion());
	            }
	        }
	        
	        //precios
	        if(getPrecio()==0){
	        	String id;
	            // The line's own tariff wins over the client's default tariff.
	            if (getTarifaAplicada()==null){
	                id = doc.getCliente().getIdTarifa();
	            }else{
	                id = getTarifaAplicada().getTarifaArticuloPK().getIdTarifa();
	            }
	            // Every entry is checked, so with duplicates the last matching tariff sets both
	            // tarifaAplicada and precio. With no match, tarifaAplicada stays as it was.
	            for(TarifaArticulo ta:getArticulo().getTarifaArticuloCollection()){
	            	if(ta.getTarifaArticuloPK().getIdTarifa().equals(id)){
	            		setTarifaAplicada(ta);
	            		setPrecio(ta.getPvp());
	                }
	            }
	            
	        }        
	        
	        // The article PVP is the last resort; if it is 0 too, precio stays 0.
	        if (getPrecio()==0){
	        	setPrecio(articulo.getPvp());
	        }
	        
	        // precioNeto starts equal to the undiscounted precio; calculaLinea later replaces it
	        // with the discounted unit value.
	        setPrecioNeto(getPrecio());

		}
		
		/**
		 * Same fallback as calculaPrecio, but it uses the stored promocionPrecio instead of
		 * looking promotions up again. A promotional price already on the line still counts even
		 * if it has expired, and new promotions are ignored.
		 */
		public void calculaPrecioCondicionesCalculadas(){
			
			setPrecio(new Float(0));
			
			
			// Any non-zero stored promotional price becomes precio directly.
			if(getPromocionPrecio()!=null && getPromocionPrecio()!=0){
				setPrecio(getPromocionPrecio());
			}
			
			//precios
	        if(getPrecio()==0){
	        	String id;
	            if (getTarifaAplicada()==null){
	                id = doc.getCliente().getIdTarifa();
	            }else{
	            	// A tariff without a primary key gives no id to search for, so the fallback
	            	// below avoids reading through it.
	            	if(getTarifaAplicada().getTarifaArticuloPK()!=null){
	            		id = getTarifaAplicada().getTarifaArticuloPK().getIdTarifa();
	            	}else{
	            		id="";
	            	}
	            }
	            for(TarifaArticulo ta:getArticulo().getTarifaArticuloCollection()){
	            	if(ta.getTarifaArticuloPK().getIdTarifa().equals(id)){
	            		setTarifaAplicada(ta);
	            		setPrecio(ta.getPvp());
	                }
	            }
	            
	        }        
	        
	        // As in calculaPrecio, the article PVP applies only when nothing else gave a non-zero
	        // price.
	        if (getPrecio()==0){
	        	setPrecio(articulo.getPvp());
	        }
	        
	        setPrecioNeto(getPrecio());
			
		}
		
	   

	    /**
	     * Applies client promotions first: tipo "2" sets a per-unit amount, "3" a percentage and
	     * "4" the lot quantities. A later promotion of the same tipo overwrites an earlier one.
	     * Unless the client's compatibility is "1", article promotions follow and overwrite the
	     * client's tipo "2" and "3" values, while an article lot applies only if no client lot was
	     * found.
	     */
	    private void calculaPromociones(){
	        
	        boolean mercanciaLoteCalculada=false;
	        
	        for(PromocionCliente prc:getPromocionesCliente()){
	            if(prc.getTipo().equals("2")){
	                setPromocionImporte(prc.getImporteUnidad());
	                settPromocionImporte(prc.getIdPromocion());
	            }else if(prc.getTipo().equals("3")){
	                setPromocionDescuento(prc.getDescuento());
	                settPromocionDescuento(prc.getIdPromocion());
	            }else if(prc.getTipo().equals("4")){
	                setMercanciaEntrega(prc.getMercanciaEntrega());
	                setMercanciaCobra(prc.getMercanciaCobra());
	                settPromocionMercancia(prc.getIdPromocion());
	                // Records that the lot came from a client promotion, so the article loop below
	                // leaves it alone.
	                mercanciaLoteCalculada=true;
	            }
	        }
	        //solo se calculan las promociones generales si el cliente no tiene compatibilidad de descuentos y promociones
	        if(!doc.getCliente().getCompatibilidadDescuentoPromocion().equals("1")){
	            for(PromocionArticulo a:getPromocionesArticulo()){
	                if(a.getTipo().equals("2")){
	                    setPromocionImporte(a.getImporteUnidad());
	                    settPromocionImporte(a.getIdPromocion());
	                }else if(a.getTipo().equals("3")){
	                    setPromocionDescuento(a.getDescuento());
	                    settPromocionDescuento(a.getIdPromocion());
	        	}else if(a.getTipo().equals("4") && !mercanciaLoteCalculada){
	                setMercanciaEntrega(a.getMercanciaEntrega());
	                setMercanciaCobra(a.getMercanciaCobra());
	                settPromocionMercancia(a.getIdPromocion());
	                        
	                    }
	                }
	    }
	        //fin de las promociones
	    }   
	   
	    //solo se calculan si no hay una promocion de compatibilidad de descuento. 
	    //si el articulo tiene promociones se calcula previamente calculaPromociones y si hay una promocion no se calculan los dtos
	    
	    public void calcularDescuentos(){
	    	
	    	
	    	
	        // Percentages restart at 0 on each call. The ids beside them are rewritten only when a
	        // source sets them, or in the else branch.
	        descuentoImporte=0f;
	        descuentoPorcentaje1=0f; 
	        descuentoPorcentaje2=0f;
	        
	        // Discounts are looked up when the client's compatibility is not "1", or when the line
	        // has no positive promotional price, amount or percentage. With compatibility "1" and
	        // a promotional percentage of 5, all three discounts end at 0.
	        if(!doc.getCliente().getCompatibilidadDescuentoPromocion().equals("1") || (promocionPrecio<=0&&promocionImporte<=0&&promocionDescuento<=0)){

	        
	        //descuentos generales y de articulo
	        for(DescuentoClienteArticulo dca:articulo.getDescuentoClienteArticuloCollection()){
	            // Only entries for this article count. Tipo "1" is a per-unit amount and "2" and
	            // "3" are the two percentages; the last entry of each tipo wins.
	            if(dca.getDescuentoClienteArticuloPK().getIdArticulo().equals(articulo.getIdArticulo())){
	                //descuentos del articulo
	                if(dca.getTipo().equals("1")){
	                    tDescuentoImporte=dca.getDescuentoClienteArticuloPK().getIdDescuento();
	                    descuentoImporte=dca.getDescuento();
	                }else if(dca.getTipo().equals("2")){
	                    tDescuentoPorcentaje1=dca.getDescuentoClienteArticuloPK().getIdDescuento();
	                    descuentoPorcentaje1=dca.getDescuento();
	                }else if(dca.getTipo().equals("3")){
	                    tDescuentoPorcentaje2=dca.getDescuentoClienteArticuloPK().getIdDescuento();
	                    descuentoPorcentaje2=dca.getDescuento();
	                }
	            }
	        }
	        
	        // Group entries are read when any of the three values is still 0 and the article has a
	        // discount group. A matching entry overwrites its tipo even if the article already set
	        // it.
	        if((descuentoImporte==0 || descuentoPorcentaje1==0 || descuentoPorcentaje2==0) && articulo.getGrupoDescuentos()!=null){
		        //descuentos por grupo de descuentos
		        for(DescuentoClienteGrupoArticulo dcga:getDescuentosClienteGrupoArticulo()){
	                if(dcga.getDescuentoClienteGrupoArticuloPK().getIdGrupoArticulo().equals(articulo.getGrupoDescuentos())){
	                    //descuentos del articulo
	                    if(dcga.getTipo().equals("1")){
	                        tDescuentoImporte=dcga.getDescuentoClienteGrupoArticuloPK().getIdDescuento();
	                        descuentoImporte=dcga.getDescuento();
	                    }else if(dcga.getTipo().equals("2")){
	                        tDescuentoPorcentaje1=dcga.getDescuentoClienteGrupoArticuloPK().getIdDescuento();
	                        descuentoPorcentaje1=dcga.getDescuento();
	                    }else if(dcga.getTipo().equals("3")){
	                        tDescuentoPorcentaje2=dcga.getDescuentoClienteGrupoArticuloPK().getIdDescuento();
	                        descuentoPorcentaje2=dcga.getDescuento();
	                    }
	                }
		        }
		    }
	        

	        // Entries here are not matched against the article or its group. Every entry in the
	        // list applies, the last of each tipo winning and again overwriting earlier sources.
	        if((descuentoImporte==0 || descuentoPorcentaje1==0 || descuentoPorcentaje2==0)){
		        //descuentos por grupo de clientes
	        	  if(descuentosGrupoClienteGrupoArticulo!=null){
	        		  for(DescuentoGrupoClienteGrupoArticulo dca:descuentosGrupoClienteGrupoArticulo){
			                //descuentos del articulo
			                if(dca.getTipo().equals("1")){
			                    tDescuentoImporte=dca.getDescuentoGrupoClienteGrupoArticuloPK().getIdDescuento();
			                    descuentoImporte=dca.getDescuento();
			                    
			                }else if(dca.getTipo().equals("2")){
			                    tDescuentoPorcentaje1=dca.getDescuentoGrupoClienteGrupoArticuloPK().getIdDescuento();
			                    descuentoPorcentaje1=dca.getDescuento();
			                }else if(dca.getTipo().equals("3")){
			                    tDescuentoPorcentaje2=dca.getDescuentoGrupoClienteGrupoArticuloPK().getIdDescuento();
			                    descuentoPorcentaje2=dca.getDescuento();
			                }
	        		  }
	        	  }
	        }
	        
	        }else{
	        	tDescuentoImporte="";
	        	descuentoImporte=0f;
	        	tDescuentoPorcentaje1="";
	        	descuentoPorcentaje1=0f;
	        	tDescuentoPorcentaje2="";
	        	descuentoPorcentaje2=0f;
	        }
	    }
	    
	    /**
	     * Turns the stored price, the charged quantity and the promotion and discount values into
	     * amounts without looking anything up. The price and conditions must therefore be set
	     * first, by calculaCondicionesLinea or calculaPrecio.
	     */
	    public void calculaLinea(){
	    
	    	
	    	// A null promotional price becomes 0; a positive one replaces precio.
	    	if(promocionPrecio==null){
	            promocionPrecio=0f;
	        }else if (promocionPrecio>0){
	            precio=promocionPrecio;
	        }
	        
	        //bruto
	        if(getCantidadCobrada()==0){
	            // With no charged units, bruto is the unit price, so the chain below yields a
	            // per-unit net that becomes precioNeto further down.
	            bruto = precio;
	        }else{
	            bruto = getCantidadCobrada()*precio;
	        }

	        // Deductions run in a fixed order: per-unit promotion, promotion percentage, per-unit
	        // discount, percentage 1, percentage 2. A price of 10 and 4 units give bruto 40. A
	        // promotion of 0.5 takes 2.00 (38), 10 percent takes 3.80, and a discount of 0.25
	        // takes 1.00 (33.20). Then 5 percent takes 1.66 (31.54) and 2 percent takes 0.63,
	        // leaving neto 30.91.
	        if(!pvpManual){
	            float flDifPromoImporte;
	            float flDifDescuentoImporte;
	            float flDifPromoPorcentaje;
	            float flDifDescuento1;
	            float flDifDescuento2;

	            
	            neto=bruto;

	            // Null promotion and discount values count as 0 throughout the chain.
	            float pi = promocionImporte==null?0:promocionImporte;
	            
	            flDifPromoImporte = getCantidadCobrada()*pi;
	            importePromocionImporte = Matematicas.redondea(flDifPromoImporte,2);
	            
	            float di = descuentoImporte==null?0:descuentoImporte;
	            
	            flDifDescuentoImporte = getCantidadCobrada()*di;
	            importeDescuentoImporte = Matematicas.redondea(flDifDescuentoImporte,2);

	            neto = neto-importePromocionImporte;

	            float pd = promocionDescuento==null?0:promocionDescuento;
	            // The promotion percentage is taken after the per-unit promotion but before the
	            // per-unit discount is subtracted.
	            flDifPromoPorcentaje = Matematicas.redondea((neto * pd/100),2);
	            importePromocionPorcentaje = flDifPromoPorcentaje;
	            neto = neto-flDifPromoPorcentaje-importeDescuentoImporte; 

	            float dpd = descuentoPorcentaje1==null?0:descuentoPorcentaje1;
	            flDifDescuento1 = Matematicas.redondea((neto*dpd/100),2);
	            importeDescuentoPorcentaje1 = flDifDescuento1;

	            neto = neto-flDifDescuento1;

	            float sdpd = descuentoPorcentaje2==null?0:descuentoPorcentaje2;
	            flDifDescuento2 = Matematicas.redondea((neto*sdpd/100),2);
	            importeDescuentoPorcentaje2 = flDifDescuento2;

	            neto = neto-flDifDescuento2;

	            // Each deduction is rounded on its own, and the final neto is rounded once more.
	            neto = Matematicas.redondea(neto,2);
	            
	        }else{

	            // A manual price skips every promotion and discount, and the stored discount
	            // amounts are left as they were.
	            if(precioManual==null){
	                precioManual=0f;
	            }

	            // Three units at a manual price of 2.499 give 7.497, stored as 7.50.
	            neto = Matematicas.redondea((getCantidadCobrada()*precioManual),2);
	           
	        }

	        // A line with no charged units keeps only a unit price. It uses precioManual when the
	        // current agent does not require price units and the price is manual, and otherwise
	        // the net of one unit. Every amount is then zeroed, so calcularDocumento adds nothing
	        // for this line.
	        if(getCantidadCobrada()==0){
	        
	            //si el agente no exige unidades de precio y el precio es manual se usa el precio manual, si no el calculado
	            if(Comun.agenteActual.getUnidadPrecioNoObligatoria() && pvpManual){
	                precioNeto = precioManual;
	                
	            }else{
	                precioNeto = neto;
	            }
	        	        
	            bruto = 0f;
	            importePromocionImporte = 0f;
	            importeDescuentoImporte = 0f;
	            importePromocionPorcentaje = 0f;
	            importeDescuentoPorcentaje1 = 0f;
	            importeDescuentoPorcentaje2 = 0f;
	            
	            neto = 0f;
	            
	        
	        }else{
	            // Following the example above, 30.91 over 4 units gives 7.7275, stored as 7.73.
	            precioNeto = neto/getCantidadCobrada();
	            precioNeto = Matematicas.redondea(precioNeto,2);
	        }

	    }
	    
	    /**
	     * Clears every promotion and discount value, its id and its amount. precio, tarifaAplicada
	     * and the lot quantities are kept.
	     */
	    public void limpiarDescuentosPromociones(){
	    	tPromocionPrecio=null;
	    	promocionPrecio=0f;
	    	tPromocionImporte=null;
	    	promocionImporte=0f;
	        importePromocionImporte = 0f;
	        
	        tPromocionDescuento=null;
	        promocionDescuento=0f;
	        importePromocionPorcentaje = 0f;

	        tDescuentoImporte=null;
	        descuentoImporte=0f;
	        importeDescuentoImporte = 0f;
	        
	        tDescuentoPorcentaje1=null;
	        descuentoPorcentaje1=0f;
	        importeDescuentoPorcentaje1 = 0f;

	        tDescuentoPorcentaje2=null;
	        descuentoPorcentaje2=0f;
	        importeDescuentoPorcentaje2 = 0f;
	    	
	    }
	    
	    public void togglePvpManual(){
	        pvpManual=!pvpManual;
	    }

		/**
		 * Sets the tariff, then recalculates price and amounts. A client or article promotional
		 * price still takes priority over the new tariff.
		 */
		public void cambiaTarifa(TarifaArticulo ta){
	        setTarifaAplicada(ta);
	        calculaPrecio();
	        calculaLinea();
	    }

	    /**
	     * @return the unidadesSinCargo
	     */
	    public Unidades getUnidadesSinCargo() {
	        return unidadesSinCargo;
	    }

	    /**
	     * @param unidadesSinCargo the unidadesSinCargo to set
	     */
	    public void setUnidadesSinCargo(Unidades unidadesSinCargo) {
	        this.unidadesSinCargo = unidadesSinCargo;
	    }

	    
	    /**
	     * Same slot choice as getUnidadesPrecio, but the chosen slot is returned as stored,
	     * without turning a null slot into 0.
	     */
	    public Float getUnidadPrecioSinCargo(){
	        if(getUnidadesSinCargo()==null){
	        	return 0f;
	        }else{
		        if(getArticulo().getUnidadPrecio().equals("2")){
		            return getUnidadesSinCargo().getUnid2();
		        }else if(getArticulo().getUnidadPrecio().equals("3")){
		            return getUnidadesSinCargo().getUnid3();
		        }else{
		            return getUnidadesSinCargo().getUnid1();
		        }
	        }
	    }
	    
	    
	    
	    
	    /**
	     * In normal mode, read from doc, two lines are equal when their idLinea match (both null
	     * included), whatever their articles. Otherwise, if this line's article has the manual
	     * code, reference and description joined with "#" are compared, so manual lines with
	     * different descriptions stay apart. Other articles compare by idArticulo.
	     */
	    @Override
	    public boolean equals(Object obj) {
	        if (this.getClass() != obj.getClass())
	            return false;
	        LineaDocumento o = (LineaDocumento) obj;
	        // The mode is read from the parent at call time, so changing modoNormal after lines
	        // were added changes how both equals and hashCode treat them.
	        if(doc.modoNormal){
		        if (this.idLinea == null ? o.idLinea == null : this.idLinea.equals(o.idLinea)) {
		            return true;
		        }
	        }else{
	        	//articulos manuales hay que tener en cuenta la referencia con la descripcion
	        	if(this.articulo.getIdArticulo().equals(Documento.CODIGO_ARTICULO_MANUAL)){
		        	return (this.articulo.getReferencia()+"#"+this.articulo.getDescripcion()).equals((o.articulo.getReferencia()+"#"+o.articulo.getDescripcion()));
	        	}else{
		        	return this.articulo.getIdArticulo().equals(o.articulo.getIdArticulo());
	        	}
	        }
	        return false;
	    }

	    /**
	     * The hash follows equals: idLinea in normal mode, else the article. Lines with a null
	     * value hash alike.
	     */
	    @Override
	    public int hashCode() {
	        // With idLinea 5 in normal mode, the hash is 73 × 3 + 5 = 224.
	        int hash = 3;
	        if (doc.modoNormal)
	            hash = 73 * hash + (this.idLinea != null ? this.idLinea.hashCode() : 0);
	        else
	            hash = 73 * hash + (this.articulo != null ? this.articulo.hashCode() : 0);
	        return hash;
	    }
	    
	    
	}
    
}

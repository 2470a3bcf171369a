// A small replacement for the ksoap2-android library (not served by any registry): a named SOAP
// element with ordered properties. Requests are built with addProperty; replies are read with
// getProperty(index). An element of the reply with neither text nor children is, as in ksoap2, an
// empty SoapObject named "anyType", whose toString() is "anyType{}".
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	private final String namespace;
	private final String name;
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	public int getPropertyCount() {
		return values.size();
	}

	public String getPropertyName(int index) {
		return names.get(index);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (int i = 0; i < values.size(); i++) {
			sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return sb.append('}').toString();
	}
}

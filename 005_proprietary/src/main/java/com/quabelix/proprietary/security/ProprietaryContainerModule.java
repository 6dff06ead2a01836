/*
 * Container module whose items are read once by load from an index of offsets followed by a data
 * area, then exposed read-only through getItems. assign replaces the list with a shallow clone of
 * the source's, so both share item objects.
 */
package com.quabelix.proprietary.security;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProprietaryContainerModule extends ProprietaryBaseSeniorModule
{
	ArrayList<ProprietaryContainerModuleItem> items = new ArrayList<>();
	private boolean isLoaded;
	
	public ProprietaryContainerModule(IDateProvider dateProvider, IProprietarySystem aOwner)
	{
		super(dateProvider, aOwner);
	}
	
	@Override
	public ProprietaryModuleKind getModuleKind()
	{
		return ProprietaryModuleKind.CONTAINER;
	}

	/** Lista de itens do container. */
	public List<ProprietaryContainerModuleItem> getItems() { return Collections.unmodifiableList(this.items); }

	@Override
	@SuppressWarnings("unchecked")
	protected void assign(ProprietaryBaseModule source)
	{
		super.assign(source);
		if (source instanceof ProprietaryContainerModule)
		{
			ArrayList<ProprietaryContainerModuleItem> otherItems = ((ProprietaryContainerModule)source).items;
			this.items = (ArrayList<ProprietaryContainerModuleItem>)otherItems.clone();
		}
	}
	
	final void load(ProprietaryStreamReader reader)
	{
		// The flag is set before any read, so a second call fails even if the first one threw
		// midway.
		if (this.isLoaded) throw new ProprietaryStreamReadException("O módulo já está carregado.");
		this.isLoaded = true;
		
		// Carrega a tabela de índice
		int count = reader.readInt();
		// With a count of zero or less, nothing more is read and the list stays empty.
		if (count > 0)
		{
			int totalAmountOfData = reader.readInt();
			int[] index = new int[count];
			for(int i = 0; i < count; i++)
				index[i] = reader.readInt();
			int baseDataPosition = reader.getPosition();

			// Carrega a tabela de dados
			for (int pos : index)
			{
				reader.setPosition(baseDataPosition + pos);
				this.items.add(new ProprietaryContainerModuleItem(reader));
			}
			// Seeking to base plus total size leaves the reader past the whole data area, whatever
			// order the offsets had.
			reader.setPosition(baseDataPosition + totalAmountOfData);
		}
	}	
}

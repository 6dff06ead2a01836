/*
 * Immutable value that holds a module version's four numeric parts, a letter and a beta flag, as
 * exposed through IModuleVersion. Equality and hashing cover all six fields, so two instances
 * built from the same values are interchangeable as map keys or set members. The constructor
 * stores an empty string for a null letter, so the letter is never null afterwards.
 */
package com.quabelix.proprietary.rule;

public final class ModuleVersion implements IModuleVersion 
{
    private final short environment;
    private final short innovation;
    private final short base;
    private final short build;
    private final String letter;
    private final boolean beta;
    
    public ModuleVersion(short environment, short innovation, short base, short build, String letter, boolean beta)
    {
        this.environment = environment;
        this.innovation = innovation;
        this.base = base;
        this.build = build;
        // Because null becomes "", a version built with a null letter equals one built with "",
        // and getLetter never returns null.
        this.letter = letter == null ? "" : letter;
        this.beta = beta;
    }

    @Override
    public short getEnvironment() 
    {
        return environment;
    }

    @Override
    public short getInnovation() 
    {
        return innovation;
    }

    @Override
    public short getBase() 
    {
        return base;
    }

    @Override
    public short getBuild() 
    {
        return build;
    }

    @Override
    public String getLetter() 
    {
        return letter;
    }

    @Override
    public boolean isBeta() 
    {
        return beta;
    }

    @Override
    public int hashCode() 
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + base;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (beta ? 1231 : 1237);
        result = prime * result + build;
        result = prime * result + environment;
        result = prime * result + innovation;
        result = prime * result + ((letter == null) ? 0 : letter.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) 
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact classes; since the class is final, this matches only other ModuleVersion
        // instances.
        if (getClass() != obj.getClass())
            return false;
        ModuleVersion other = (ModuleVersion) obj;
        if (base != other.base)
            return false;
        if (beta != other.beta)
            return false;
        if (build != other.build)
            return false;
        if (environment != other.environment)
            return false;
        if (innovation != other.innovation)
            return false;
        if (letter == null) 
        {
            if (other.letter != null)
                return false;
        } 
        else if (!letter.equals(other.letter))
            return false;
        return true;
    }

    @Override
    public String toString() 
    {
    	// Produces text such as ModuleVersion [environment=5, innovation=6, base=1, build=3,
    	// letter=A, beta=false].
    	StringBuilder builder = new StringBuilder();
    	builder.append("ModuleVersion [environment=");
    	builder.append(environment);
    	builder.append(", innovation=");
    	builder.append(innovation);
    	builder.append(", base=");
    	builder.append(base);
    	builder.append(", build=");
    	builder.append(build);
    	builder.append(", letter=");
    	builder.append(letter);
    	builder.append(", beta=");
    	builder.append(beta);
    	builder.append("]");
    	return builder.toString();
    }
}
